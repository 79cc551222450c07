/*
 * Computes totals and comma-separated columns over a list of GoodEntity order lines. The list is
 * held by reference, so later changes to it show in every result. The build methods return four
 * lists aligned by index, one value per line in list order.
 */
package com.velteto.android.oa.model;

import com.velteto.android.emalltone.model.Product;

import java.math.BigDecimal;
import java.util.List;

public class ShoppingHelper {
    protected List<GoodEntity> goodList;

    public ShoppingHelper(List<GoodEntity> list) {
        this.goodList = list;
    }

    public BigDecimal getTotalMoney() {
        BigDecimal amount = BigDecimal.ZERO;
        for (GoodEntity ge : goodList) {
            if (ge.productCount > 0) {
                Product p = ge.product;
                amount = amount.add(p.mnyProductPrice.multiply(BigDecimal.valueOf(ge.productCount)));
            }
        }
        return amount;
    }

    public BigDecimal getTotalPv() {
        BigDecimal amount = BigDecimal.ZERO;
        for (GoodEntity ge : goodList) {
            Product p = ge.product;
            if (ge.productCount > 0) {
                amount = amount.add(p.mnyProductPV.multiply(BigDecimal.valueOf(ge.productCount)));
            }
        }
        return amount;
    }

    /**
     * Adds both quantity totals; counts 2 and 1 on one line and 0 and 3 on another give 2 + 4 = 6.
     */
    public int getCartNum() {
        int n = totalNumber();
        n += getTotalPNum();

        return n;
    }


    public int totalNumber() {
        // Unlike the money and PV totals, this includes zero and negative counts.
        int n = 0;
        for (GoodEntity ge : goodList) {
            n += ge.productCount;
        }
        return n;
    }

    public int getTotalPNum() {
        int n = 0;
        for (GoodEntity ge : goodList) {
            n += ge.productCountPV;
        }
        return n;
    }

    public String buildProductNoStr() {
        // Needs a non-empty list, since get(0) throws IndexOutOfBoundsException otherwise; two
        // lines A01 and B02 give "A01, B02".
        StringBuilder sb = new StringBuilder();
        sb.append(goodList.get(0).product.varProductNO);
        for (int i = 1; i < goodList.size(); i++) {
            sb.append(", ");
            sb.append(goodList.get(i).product.varProductNO);
        }
        return sb.toString();
    }

    public String buildQTY() {
        StringBuilder sb = new StringBuilder();
        sb.append(goodList.get(0).productCount);
        for (int i = 1; i < goodList.size(); i++) {
            sb.append(", ");
            sb.append(goodList.get(i).productCount);
        }
        return sb.toString();
    }

    public String buildPrice() {
        StringBuilder sb = new StringBuilder();
        sb.append(goodList.get(0).product.mnyProductPrice);
        for (int i = 1; i < goodList.size(); i++) {
            sb.append(", ");
            sb.append(goodList.get(i).product.mnyProductPrice);
        }
        return sb.toString();
    }

    public String buildPV() {
        StringBuilder sb = new StringBuilder();
        sb.append(goodList.get(0).product.mnyProductPV);
        for (int i = 1; i < goodList.size(); i++) {
            sb.append(", ");
            sb.append(goodList.get(i).product.mnyProductPV);
        }
        return sb.toString();
    }
}
