/*
 * Personal wallet screen on the shared wallet template; a ShopWalletPersonalPresenter, created
 * after the template's onCreate, handles every refresh, and the title is fixed to the wallet
 * label.
 */
package com.velteto.android.oa.activity;

import android.os.Bundle;

import com.velteto.android.oa.presenter.ShopWalletPersonalPresenter;

public class ShopWallet_PersonActivity extends WalletTempleteActivity {
    ShopWalletPersonalPresenter presenter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        presenter = initPresenter(ShopWalletPersonalPresenter.class);
        setTitle("钱包");
    }

    @Override
    public void onRefresh() {
        presenter.onRefresh();
    }
}
