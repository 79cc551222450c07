/*
 * A base screen that lists wallet entries as rows inside a swipe-to-refresh layout. onCreate sets
 * the layout and finds the views, while subclasses supply onRefresh to start loading. The loader
 * toggles the spinner through showProgress and dismissProgress, then passes the fetched list to
 * bindData, which rebuilds the rows from scratch.
 */
package com.velteto.android.oa.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.Wallet;
import com.velteto.android.emalltone.utils.StringUtils;

import java.util.List;

public abstract class WalletTempleteActivity extends SessionActivity implements SwipeRefreshLayout.OnRefreshListener {


  SwipeRefreshLayout swipeRefreshLayout;

  private LinearLayout wallet_list;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shop_wallet);
    initUI();
  }

  public void showProgress() {
    swipeRefreshLayout.setRefreshing(true);
  }

  @Override
  public void dismissProgress() {
    swipeRefreshLayout.setRefreshing(false);
  }

  private void initUI() {
    swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
    swipeRefreshLayout.setColorScheme(R.color.color1, R.color.color2, R.color.color3,
        R.color.color4);
    swipeRefreshLayout.setOnRefreshListener(this);
    wallet_list = (LinearLayout) findViewById(R.id.shopwallet_list);
  }


  public void bindData(List<Wallet> walletList) {
    // Clearing first means each refresh replaces the rows instead of appending duplicates.
    wallet_list.removeAllViews();
    for (Wallet wallet : walletList) {
      // Entries with intType 14 are left out of the list.
      if (wallet.intType != 14) {
        View walletView = createWalletView(wallet);
        wallet_list.addView(walletView);
      }
    }
  }


  private View createWalletView(Wallet wallet) {
    View walletView = getLayoutInflater().inflate(R.layout.item_wallet, null);
    TextView wallet_textview = (TextView) walletView.findViewById(R.id.wallet_textview_label);
    EditText wallet_edittext = (EditText) walletView.findViewById(R.id.wallet_et_content);
    wallet_textview.setText(wallet.vartype);

    // The formatted amount is shown alone when there is no remark; otherwise the remark is
    // appended directly after it, with no separator.
    if (wallet.varRemark == null) {
      wallet_edittext.setText(StringUtils.getTwoFormat(wallet.mnyWage));
    } else {
      wallet_edittext
          .setText(StringUtils.getTwoFormat(wallet.mnyWage) + wallet.varRemark);
    }
    return walletView;
  }


  @Override
  public abstract void onRefresh();
}
