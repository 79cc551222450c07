/*
 * Drives product selection: once the view is ready it loads categories and gift-promotion settings
 * in one presenter task, then loads products for each chosen category on demand. Chosen quantities
 * live in a DoubleRepoCart, which setProduct writes and getCount1/getCount2 read back as strings.
 * Gift settings feed a GiftHelper, so isSpecialProduct is true only while the current time is
 * inside the promotion window and the product is in the gift list.
 */
package com.velteto.android.oa.presenter;

import com.velteto.android.emalltone.model.Product;
import com.velteto.android.emalltone.model.ProductStyle;
import com.velteto.android.emalltone.utils.NOP;
import com.velteto.android.oa.activity.SelectProductActivity;
import com.velteto.android.oa.model.DoubleRepoCart;
import com.velteto.android.oa.webservice.Webservice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

public class SelectProductPresenter extends BasePresenter<SelectProductActivity> {
    DoubleRepoCart shoppingCart;
    com.velteto.android.emalltone.task.Result productCategofy;
    com.velteto.android.emalltone.task.Result specialProduct;
    GiftHelper giftHelper = new GiftHelper();

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // The cart is created here, so setProduct and the count getters must not run before
        // onViewReady.
        shoppingCart = new DoubleRepoCart();
        loadData();
    }

    private void loadData() {
        execute(new PresenterTask<Object>() {

            @Override
            public Object doInBackground() {
                // Both requests run one after another in the same task, and their results go to
                // fields that postResult then reads.
                productCategofy = loadProductCategory();
                specialProduct = loadSpecialProduct();
                return null;
            }

            @Override
            public void postResult(Object result) {
                view.dismissProgress();
                if(productCategofy.isSuccess()){
                    view.bindProductCategory(productCategofy.ProductStyleList);
                } else {
                    view.showToast(productCategofy.getMessage());
                }
                
                // Each gift setting is applied only when present; without them the helper keeps
                // zero times and an empty set, so no product counts as special.
                if (specialProduct.GiftRelevance != null) {
                    giftHelper.setTime(specialProduct.GiftRelevance);
                }
                if (specialProduct.GiftRelevance_1 != null) {
                    giftHelper.setProduct(specialProduct.GiftRelevance_1);
                }
            }

        });
    }

    private com.velteto.android.emalltone.task.Result loadProductCategory() {
        return Webservice.GetProStyle(view.getUser_2().getVarUID());
    }
    private com.velteto.android.emalltone.task.Result loadSpecialProduct() {
        // The first lookup gives the promotion time string. Only if it succeeds is the product
        // list fetched, and the saved time is copied onto that second result so one object carries
        // both. On failure the first result is returned as is.
        com.velteto.android.emalltone.task.Result result = Webservice.GetDicValueByCE("GiftRelation", "GiftRelevance", getUser().getVarUID());
        String time = result.GiftRelevance;
        if (result.isSuccess()) {
            result = Webservice.GetDicValueByCE("GiftRelation", "GiftRelevance_1", getUser().getVarUID());
            result.GiftRelevance = time; 
        } 
        return result;
    }

    public void onCategorySelected(final ProductStyle productStyle) {
        execute(new PresenterTask<com.velteto.android.emalltone.task.Result>() {

            @Override
            public com.velteto.android.emalltone.task.Result doInBackground() {
            	return Webservice.GetProByType(productStyle.varCateNO, "9", getUser().getVarUID());
            }

            @Override
            public void postResult(com.velteto.android.emalltone.task.Result result) {
                view.dismissProgress();
                view.bindProduct(NOP.ensureList(result.ProductByStyleList), result.PicUrl);
                if(!result.isSuccess()){
                    view.showToast(result.getMessage());
                }
            }
        });
    }

    public void setProduct(Product product, int count1, int count2) {
        // Both counts zero removes the item. Otherwise their sum must reach intMinQuantity: with a
        // minimum of 5, counts 2 and 3 are stored as "2" and "3", while 2 and 2 only show a toast
        // and leave the cart unchanged.
        if(count1 == 0 && count2 == 0){
            shoppingCart.removeProduct(product);
        } else if (count1 + count2 >= product.intMinQuantity) {
            shoppingCart.setProduct(product, String.valueOf(count1), String.valueOf(count2));
        } else {
            view.showToast("订货产品数量未达到所订货产品的最小订单数量");
        }
    }

    public String getCount1(Product productNo) {
        if (shoppingCart.contain(productNo)) {
            // The item is looked up by varProductNO once contain succeeds; a product not in the
            // cart reads as "0".
            return shoppingCart.getItem(productNo.varProductNO).count1();
        } else {
            return "0";
        }
    }

    public String getCount2(Product productNo) {
        if (shoppingCart.contain(productNo)) {
            return shoppingCart.getItem(productNo.varProductNO).count2();
        } else {
            return "0";
        }
    }

    public boolean isSpecialProduct(Product item) {
        return giftHelper.isProductWithGift(item);
    }

    private class GiftHelper {
        Set<String> productsWithPresent = new HashSet<String>();
        long startTime, endTime;
        public void setTime(String timeStr) {
            // Expects two "yyyy-MM-dd HH:mm:ss" timestamps separated by a comma. On a
            // ParseException the trace is printed, and any bound not yet parsed keeps its earlier
            // value.
            String[] times = timeStr.split(",");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                startTime = format.parse(times[0]).getTime();
                endTime = format.parse(times[1]).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            } 

        }
        public void setProduct(String remarks) {
            // Entries are split on ";" and only the text before each entry's first "," is kept, so
            // "A,x;B,y" adds A and B.
            String[] relations = remarks.split(";");
            for (String r : relations) {
                productsWithPresent.add(r.split(",")[0]);
            }
        }
        
        public boolean isProductWithGift(Product product) {
            return isRightTime() && isRightProduct(product);
        }
        
        private boolean isRightTime() {
            long current = System.currentTimeMillis();
            // Both bounds are exclusive; while both bounds are still 0 this is always false.
            return current>startTime && current < endTime;
        }

        private boolean isRightProduct(Product product) {
            return productsWithPresent.contains(product.varProductNO);
        }
    }
}
