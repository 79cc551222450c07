/*
 * A wallet screen that creates a DealerWalletPresenter once the base layout is built, and hands
 * every pull-to-refresh to that presenter.
 */
package com.velteto.android.oa.activity;

import android.os.Bundle;

import com.velteto.android.oa.presenter.DealerWalletPresenter;

public class WalletActivity extends WalletTempleteActivity{
  DealerWalletPresenter presenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = initPresenter(DealerWalletPresenter.class);
  }


  @Override
  public void onRefresh() {
    presenter.onRefresh();
  }
}
