/*
 * Fills one SettlementFragment, made with the builder, with a model and a callback; build() runs
 * the callback's create step, so a callback must be added first.
 */
package com.velteto.android.oa.shopcart;

public class Builder<T extends IShopModel> {
    SettlementFragment fragment = SettlementFragment.instence();

    public Builder setShopModel(T t){
        fragment.setShopModel(t);
        return this;
    }

    public Builder addCallBack(BuilderCallBack callBack){
        fragment.addCallBack(callBack);
        return this;
    }

    public SettlementFragment build() {
        fragment.creat();
        return fragment;
    }
}
