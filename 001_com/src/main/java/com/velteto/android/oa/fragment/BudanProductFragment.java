/*
 * Order screen for the shopping cart keyed by type "4". It fills the template's info area with
 * store-paid and reward-point money and PV, and its add action opens SignleShoppingActivity for
 * the same type. The nested Caculator does all of its work in its constructor. It walks the cart
 * once, totals money and PV separately for the store-paid and reward-point counts, builds
 * comma-joined strings of names, counts, prices and PVs, and then sets the freight.
 */
package com.velteto.android.oa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.oa.activity.SignleShoppingActivity;
import com.velteto.android.oa.model.ShoppingCart;

import java.math.BigDecimal;
import java.util.Iterator;

public class BudanProductFragment extends GoodFragmentTemplete {


    /**
     * Stores the given type under "type" in the arguments; getType below always returns "4"
     * regardless.
     */
    public static BudanProductFragment newInstance(String type) {
        BudanProductFragment fragment = new BudanProductFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindOrderInfo() {
        // Adds six lines in order: store-paid money and PV, reward-point money and PV, then the
        // combined money and PV, each formatted by StringUtils.getTwoFormat.
        addInfo("店支付金额￥：" + StringUtils.getTwoFormat(getCaculator().pTotalMoney()));
        addInfo("店支付金额PV：" + StringUtils.getTwoFormat(getCaculator().pTotalPv()));
        addInfo("奖励积分金额￥：" + StringUtils.getTwoFormat(getCaculator().jTotalMoney()));
        addInfo("奖励积分金额PV：" + StringUtils.getTwoFormat(getCaculator().jTotalPv()));
        addInfo("总金额￥：" + StringUtils.getTwoFormat(getCaculator().pTotalMoney(), getCaculator().jTotalMoney()));
        addInfo("总PV：" + StringUtils.getTwoFormat(getCaculator().pTotalPv(), getCaculator().jTotalPv()));
    }

    @Override
    protected TextView createInfoView(String info) {
        TextView textView = new TextView(getActivity());
        textView.setText(info);
        return textView;
    }

    @Override
    protected void add() {
        Intent intent = new Intent(getActivity(), SignleShoppingActivity.class);
        intent.putExtra("type", getType());
        startActivity(intent);
    }

    @Override
    protected String getType() {
        return "4";
    }

    @Override
    public Caculator getCaculator() {
        // Narrows the template's calculator to this class so callers can reach the p and j totals;
        // it relies on createCaculator returning this type.
        return (Caculator) super.getCaculator();
    }

    @Override
    protected Caculator createCaculator() {
        return new Caculator(getShoppingCart());
    }

    @Override
    protected void createShoppingCart() {
        shoppingCartMap.put(getType(), ShoppingCart.getShoppingCart(getType()));
    }

    /**
     * All fields are filled once by the constructor, so a change to the cart needs a new
     * Caculator.
     */
    static public final class Caculator extends GoodFragmentTemplete.Caculator {

        private static final BigDecimal PV_NEED_PAY_FREIGHT = new BigDecimal(7960);

        private static final BigDecimal FREIGHT = new BigDecimal(50);
        StringBuilder pIntQTYs = new StringBuilder();
        StringBuilder jIntQTYs = new StringBuilder();

        StringBuilder pCounts = new StringBuilder();
        StringBuilder jCounts = new StringBuilder();

        public int pCount = 0;
        public int jCount = 0;

        BigDecimal jTotalMoney = BigDecimal.ZERO;
        BigDecimal jTotalPv = BigDecimal.ZERO;

        BigDecimal pTotalMoney = BigDecimal.ZERO;
        BigDecimal pTotalPv = BigDecimal.ZERO;


        StringBuilder varProductNOs = new StringBuilder();
        StringBuilder intQTYs = new StringBuilder();
        StringBuilder intQTYPs = new StringBuilder();

        StringBuilder mnyPrices = new StringBuilder();
        StringBuilder mnyPVs = new StringBuilder();

        BigDecimal totalMoney = BigDecimal.ZERO;
        BigDecimal totalPv = BigDecimal.ZERO;

        BigDecimal freight = BigDecimal.ZERO;

        ShoppingCart cart;

        /**
         * caculate must run before caculateFreight, because the freight decision reads totals set
         * during construction.
         */
        public Caculator(ShoppingCart shoppingCart) {
            this.cart = shoppingCart;
            caculate();
            freight = caculateFreight();
        }

        private BigDecimal caculateFreight() {
            // An empty cart has no freight. Otherwise freight is 50 only when totalMoney() is
            // below 7960, because compareTo returns -1 just for less than; 7959 gives 50 and 7960
            // gives zero.
            return cart.isEmpty() ? BigDecimal.ZERO :
                    this.totalMoney().compareTo(PV_NEED_PAY_FREIGHT) == -1 ? FREIGHT : BigDecimal.ZERO;
        }

        public BigDecimal freight() {
            return freight;
        }

        private void caculate() {
            Iterator<ShoppingCart.Item> it = cart.iterator();
            while (it.hasNext()) {
                ShoppingCart.Item item = it.next();

                // pCount and jCount are overwritten for each item, so after the loop they hold
                // only the last item's counts.
                pCount = StringUtils.toInt(item.pCount());
                pTotalMoney = addTo(pTotalMoney, item.price(), pCount);
                pTotalPv = addTo(pTotalPv, item.pv(), pCount);

                jCount = StringUtils.toInt(item.jCount());
                jTotalMoney = addTo(jTotalMoney, item.price(), jCount);
                jTotalPv = addTo(jTotalPv, item.pv(), jCount);

                // Every joined string gets one entry per item in cart order, so the same index
                // lines up across names, counts, prices and PVs.
                appendTo(varProductNOs, item.name());

                appendTo(pCounts, item.pCount());
                appendTo(jCounts, item.jCount());

                appendTo(pIntQTYs, item.pCount());
                appendTo(jIntQTYs, item.jCount());

                appendTo(mnyPrices, item.price());
                appendTo(mnyPVs, item.pv());
            }
            totalMoney = doubleTotalMoney();
        }

        /**
         * Adds price times count to the sum. For example, a sum of 10 with price "12.50" and count
         * 3 gives 47.50. A price that is not a number throws NumberFormatException from the
         * BigDecimal constructor.
         */
        private BigDecimal addTo(BigDecimal sum, String price, int count) {
            return sum.add(
                    new BigDecimal(price).multiply(BigDecimal.valueOf(count)));
        }

        /**
         * Puts a comma only before entries after the first, so appending "A" and then "B" gives
         * "A,B".
         */
        private void appendTo(StringBuilder stringBuilder, Object value) {
            if (stringBuilder.length() > 0)
                stringBuilder.append(",");
            stringBuilder.append(String.valueOf(value));
        }

        public BigDecimal pTotalMoney() {
            return pTotalMoney;
        }

        public BigDecimal jTotalMoney() {
            return jTotalMoney;
        }

        /**
         * Sum of the store-paid and reward-point money.
         */
        public BigDecimal doubleTotalMoney() {
            return pTotalMoney.add(jTotalMoney);
        }

        public BigDecimal pTotalPv() {
            return pTotalPv;
        }

        public BigDecimal jTotalPv() {
            return jTotalPv;
        }

        public String pCount() {
            return pCounts.toString();
        }

        public String jCount() {
            return jCounts.toString();
        }

        public BigDecimal totalMoney() {
            return totalMoney;
        }

        public BigDecimal totalPv() {
            return totalPv;
        }

        public String varProductNOs() {
            return varProductNOs.toString();
        }

        public String intQTYs() {
            return intQTYs.toString();
        }

        public String intQTYPs() {
            return intQTYPs.toString();
        }

        public String mnyPrices() {
            return mnyPrices.toString();
        }

        public String mnyPVs() {
            return mnyPVs.toString();
        }

    }
}
