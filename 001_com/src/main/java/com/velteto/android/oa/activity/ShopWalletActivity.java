/*
 * Wallet screen built on the shared wallet template, whose refresh requests go to a
 * ShopWalletPresenter created after the template's onCreate.
 */
package com.velteto.android.oa.activity;

import android.os.Bundle;

import com.velteto.android.oa.presenter.ShopWalletPresenter;

public class ShopWalletActivity extends WalletTempleteActivity {
    ShopWalletPresenter presenter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        presenter = initPresenter(ShopWalletPresenter.class);
    }

    @Override
    public void onRefresh() {
        presenter.onRefresh();
    }
}
