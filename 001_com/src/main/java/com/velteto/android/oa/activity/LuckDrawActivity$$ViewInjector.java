/*
 * Binds the lottery screen's views from the layout into the activity's fields and wires its two
 * click targets, as ButterKnife does for @InjectView and @OnClick. inject looks up each required
 * view by id, casts it to the field's type and stores it; reset later nulls those fields.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.widget.LuckyDrawView;
import com.velteto.android.oa.widget.MyGridView;

public class LuckDrawActivity$$ViewInjector {
  /**
   * Each findRequiredView call is required: if the id is missing, ButterKnife throws, and the
   * quoted text names the field or method in that error.
   */
  public static void inject(ButterKnife.Finder finder, final com.velteto.android.oa.activity.LuckDrawActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.luck_draw, "field 'luckyDrawView'");
    target.luckyDrawView = (LuckyDrawView) view;
    // The start button is both stored and given a listener, so one lookup serves the field and the
    // startLuck click.
    view = finder.findRequiredView(source, R.id.start_btn, "field 'start_btn' and method 'startLuck'");
    target.start_btn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.startLuck();
        }
      });
    view = finder.findRequiredView(source, R.id.luck_list, "field 'luck_list'");
    target.luck_list = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.winner_layout, "field 'winner_layout'");
    target.winner_layout = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.times, "field 'times'");
    target.times = (TextView) view;
    view = finder.findRequiredView(source, R.id.luck_draw_tips, "field 'luck_draw_tips'");
    target.luck_draw_tips = (TextView) view;
    view = finder.findRequiredView(source, R.id.luck_draw_one, "field 'luck_draw_one'");
    target.luck_draw_one = (TextView) view;
    view = finder.findRequiredView(source, R.id.luck_draw_two, "field 'luck_draw_two'");
    target.luck_draw_two = (TextView) view;
    view = finder.findRequiredView(source, R.id.luck_draw_three, "field 'luck_draw_three'");
    target.luck_draw_three = (TextView) view;
    // The exchange button has no field; it is looked up only to attach the goExchangeProduct
    // listener.
    view = finder.findRequiredView(source, R.id.exchange_product, "method 'goExchangeProduct'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.goExchangeProduct();
        }
      });
  }

  /**
   * Clears only the nine view fields set in inject; the click listeners stay on their views.
   */
  public static void reset(com.velteto.android.oa.activity.LuckDrawActivity target) {
    target.luckyDrawView = null;
    target.start_btn = null;
    target.luck_list = null;
    target.winner_layout = null;
    target.times = null;
    target.luck_draw_tips = null;
    target.luck_draw_one = null;
    target.luck_draw_two = null;
    target.luck_draw_three = null;
  }
}
