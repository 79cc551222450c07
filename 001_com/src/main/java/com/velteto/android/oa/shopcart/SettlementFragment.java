/*
 * Holds a callback and a shop model, both set before creat(), which passes the inherited container
 * and the model to the callback's creatSettlement.
 */
package com.velteto.android.oa.shopcart;

public class SettlementFragment<T extends IShopModel> extends SettlementFragmentTemp {

    BuilderCallBack callBack;
    T t;

    public static SettlementFragment instence() {
        return new SettlementFragment();
    }

    public void addCallBack(BuilderCallBack callBack) {
        this.callBack = callBack;
    }

    public void setShopModel(T t) {
        this.t = t;
    }

    public void creat() {
        callBack.creatSettlement(container,t);
    }
}
