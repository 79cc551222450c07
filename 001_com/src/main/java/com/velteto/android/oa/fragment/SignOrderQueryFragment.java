/*
 * A query dialog in which the user picks an order type and enters an order number, after which
 * SignOrderActivity reloads its data. The host supplies the type list through setTypes, which
 * filters the list and refreshes the spinner. getOrderNum and getWalletType return the current
 * choices, or "" before the views are bound.
 */
package com.velteto.android.oa.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.adapter.ArrayAdapter;
import com.velteto.android.emalltone.model.WalletType;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.oa.activity.SignOrderActivity;

import java.util.Collections;
import java.util.List;

public class SignOrderQueryFragment extends DialogFragment {

  @InjectView(R.id.query_order_sp_order_type) Spinner order_type_sp;
  @InjectView(R.id.query_order_num) EditText query_order_num;

  SignOrderActivity activity;
  private List<WalletType> goods_order_type_list = Collections.emptyList();

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    this.activity = (SignOrderActivity) activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frag_query_unsigned_order, null);
    ButterKnife.inject(this, view);
    updateView();
    return view;
  }

  /**
   * The isAdded guard lets setTypes run before the fragment is attached; onCreateView calls this
   * method again, so a list stored earlier still reaches the spinner.
   */
  void updateView() {
    if (isAdded()) {
      ArrayAdapter<WalletType> order_type_adp = new ArrayAdapter<>(getActivity(),
              android.R.layout.simple_spinner_item, goods_order_type_list);
      order_type_adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      order_type_sp.setAdapter(order_type_adp);
    }
  }

  public void setTypes(Context context, Result result) {
    if (result.GoodsOrderType != null) {
      // The list from the result is kept and changed in place, not copied.
      goods_order_type_list = result.GoodsOrderType;
      // Order types "1" and "4" are not offered in the query
      for (int i = 0; i < goods_order_type_list.size(); i++) {
        String varDicValue = goods_order_type_list.get(i).varDicValue;
        if (varDicValue.equals("1") || varDicValue.equals("4")) {
          goods_order_type_list.remove(goods_order_type_list.get(i));
          // Removing an item shifts the later ones down, so i steps back to recheck the same
          // index. For example, values "1","4","2" drop "1", then drop "4" at index 0, and keep
          // "2".
          i--;
        }
      }
      // After filtering, an "all" entry with an empty value goes first and type "5" is appended
      // last.
      goods_order_type_list.add(0, new WalletType("", context.getString(R.string.all)));
      goods_order_type_list.add(new WalletType("5", "奖品兑换单"));
      updateView();
    }
  }

  @OnClick(R.id.btn_query) void onQuery() {
    if (activity != null) {
      dismiss();
      activity.loadData();
    }
  }

  public String getOrderNum() {
    return query_order_num == null ? "" : query_order_num.getText().toString().trim();
  }

  public String getWalletType() {
    return order_type_sp == null ? "" : ((WalletType) order_type_sp.getSelectedItem()).varDicValue;
  }
}
