package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.widget.MyGridView;

public class ApplyProShopActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ApplyProShopActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reques_proxyNo, "field 'reques_proxyNo'");
    target.reques_proxyNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_proxyNo, "field 'init_proxyNo'");
    target.init_proxyNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesID, "field 'init_requesID'");
    target.init_requesID = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_proxyNo_layout, "field 'init_proxyNo_layout'");
    target.init_proxyNo_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.init_requesID_layout, "field 'init_requesID_layout' and method 'init_requesID_layout'");
    target.init_requesID_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_requesID_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.init_address, "field 'init_address'");
    target.init_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_address_layout, "field 'init_address_layout' and method 'selectAddress'");
    target.init_address_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.selectAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.init_requesYY, "field 'init_requesYY'");
    target.init_requesYY = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesYY_layout, "field 'init_requesYY_layout' and method 'init_requesYY_layout'");
    target.init_requesYY_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_requesYY_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.upload_id_layout, "field 'upload_id_layout'");
    target.upload_id_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.upload_yyzz_layout, "field 'upload_yyzz_layout'");
    target.upload_yyzz_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.upload_zlht_layout, "field 'upload_zlht_layout'");
    target.upload_zlht_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.upload_shop_photo_layout, "field 'upload_shop_photo_layout'");
    target.upload_shop_photo_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.init_receive_layout, "field 'init_receive_layout'");
    target.init_receive_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.init_receiveman, "field 'init_receiveman'");
    target.init_receiveman = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_receiveman_layout, "field 'init_receiveman_layout' and method 'inputReceiveMan'");
    target.init_receiveman_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.inputReceiveMan();
        }
      });
    view = finder.findRequiredView(source, R.id.init_receivephone, "field 'init_receivephone'");
    target.init_receivephone = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_receivephone_layout, "field 'init_receivephone_layout' and method 'inputReceivePhone'");
    target.init_receivephone_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.inputReceivePhone();
        }
      });
    view = finder.findRequiredView(source, R.id.init_receiveaddress, "field 'init_receiveaddress'");
    target.init_receiveaddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_receiveaddress_layout, "field 'init_receiveaddress_layout' and method 'selectReceiveAddress'");
    target.init_receiveaddress_layout = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.selectReceiveAddress();
        }
      });
    view = finder.findRequiredView(source, R.id.mz_checkbox, "field 'mz_checkbox'");
    target.mz_checkbox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.mz_lable, "field 'mz_lable' and method 'mz_lable'");
    target.mz_lable = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.mz_lable();
        }
      });
    view = finder.findRequiredView(source, R.id.lv_photo, "field 'lv_photo'");
    target.lv_photo = (GridView) view;
    view = finder.findRequiredView(source, R.id.license_lv_photo, "field 'license_lv_photo'");
    target.license_lv_photo = (GridView) view;
    view = finder.findRequiredView(source, R.id.zlht_lv_photo, "field 'zlht_lv_photo'");
    target.zlht_lv_photo = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.shop_photo_lv_photo, "field 'shop_photo_lv_photo'");
    target.shop_photo_lv_photo = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.commit, "method 'commit'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.commit();
        }
      });
    view = finder.findRequiredView(source, R.id.init_uploadID_layout, "method 'init_uploadID_layout'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_uploadID_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.init_license_layout, "method 'init_license_layout'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_license_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.init_zlht_layout, "method 'init_zlht_layout'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_zlht_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.init_shop_photo_layout, "method 'init_shop_photo_layout'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_shop_photo_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.init_uploadID_simple, "method 'init_uploadID_simple'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_uploadID_simple();
        }
      });
    view = finder.findRequiredView(source, R.id.init_license_simple, "method 'init_license_simple'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_license_simple();
        }
      });
    view = finder.findRequiredView(source, R.id.init_shop_photo_simple, "method 'init_shop_photo_simple'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.init_shop_photo_simple();
        }
      });
  }

  public static void reset(ApplyProShopActivity target) {
    target.reques_proxyNo = null;
    target.init_proxyNo = null;
    target.init_requesID = null;
    target.init_proxyNo_layout = null;
    target.init_requesID_layout = null;
    target.init_address = null;
    target.init_address_layout = null;
    target.init_requesYY = null;
    target.init_requesYY_layout = null;
    target.upload_id_layout = null;
    target.upload_yyzz_layout = null;
    target.upload_zlht_layout = null;
    target.upload_shop_photo_layout = null;
    target.init_receive_layout = null;
    target.init_receiveman = null;
    target.init_receiveman_layout = null;
    target.init_receivephone = null;
    target.init_receivephone_layout = null;
    target.init_receiveaddress = null;
    target.init_receiveaddress_layout = null;
    target.mz_checkbox = null;
    target.mz_lable = null;
    target.lv_photo = null;
    target.license_lv_photo = null;
    target.zlht_lv_photo = null;
    target.shop_photo_lv_photo = null;
  }
}
