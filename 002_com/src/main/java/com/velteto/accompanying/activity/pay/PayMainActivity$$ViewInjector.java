/*
 * Binds PayMainActivity's view fields to views found by id in the source and wires two click
 * handlers, nextStep to nextStepClick and back to backClick. inject must run before the activity
 * touches those fields. reset nulls every bound field, while the click listeners stay attached to
 * their views.
 */
package com.velteto.accompanying.activity.pay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.accompanying.activity.R;

public class PayMainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.velteto.accompanying.activity.pay.PayMainActivity target, Object source) {
    View view;
    // findRequiredView fails at binding time, naming the field, when an id is absent from the
    // layout; a view of another widget type fails at the cast instead.
    view = finder.findRequiredView(source, R.id.dealer_no, "field 'dealer_no'");
    target.dealer_no = (TextView) view;
    view = finder.findRequiredView(source, R.id.realname, "field 'realname'");
    target.realname = (TextView) view;
    view = finder.findRequiredView(source, R.id.id_card_no, "field 'id_card_no'");
    target.id_card_no = (TextView) view;
    view = finder.findRequiredView(source, R.id.transfer_amount, "field 'transfer_amount'");
    target.transfer_amount = (TextView) view;
    view = finder.findRequiredView(source, R.id.foundage_fee, "field 'foundage_fee'");
    target.foundage_fee = (TextView) view;
    view = finder.findRequiredView(source, R.id.real_fee, "field 'real_fee'");
    target.real_fee = (TextView) view;
    view = finder.findRequiredView(source, R.id.cardNum, "field 'cardNum'");
    target.cardNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.nextStep, "field 'nextStep' and method 'nextStepClick'");
    target.nextStep = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.nextStepClick();
        }
      });
    target.userIdCheck = (CheckBox) finder.findRequiredView(source, R.id.userIdCheck, "field 'userIdCheck'");
    view = finder.findRequiredView(source, R.id.nameCheck, "field 'nameCheck'");
    target.nameCheck = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.cardNumLayout, "field 'cardNumLayout'");
    target.cardNumLayout = (LinearLayout) view;
    // back is looked up only to attach its listener; no field keeps it, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'backClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.backClick();
        }
      });
  }

  public static void reset(com.velteto.accompanying.activity.pay.PayMainActivity target) {
    target.dealer_no = null;
    target.realname = null;
    target.id_card_no = null;
    target.transfer_amount = null;
    target.foundage_fee = null;
    target.real_fee = null;
    target.cardNum = null;
    target.nextStep = null;
    target.userIdCheck = null;
    target.nameCheck = null;
    target.cardNumLayout = null;
  }
}
