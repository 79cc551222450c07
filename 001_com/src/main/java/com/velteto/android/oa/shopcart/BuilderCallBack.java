/*
 * SettlementFragment.creat calls creatSettlement with its container and model.
 */
package com.velteto.android.oa.shopcart;

import android.view.ViewGroup;

public interface BuilderCallBack<T extends IShopModel>{
    void creatSettlement(ViewGroup container, T t);
    void bindSettlement(ViewGroup containerContent, T t);
}
