/*
 * Binds the views of a RequesLinealRelativeQualificationActivity layout to that activity's fields,
 * and routes their clicks to its handler methods. It uses ButterKnife's Finder to look up each id
 * in source. inject must run after the layout exists, because every lookup is required. reset is
 * its counterpart and drops the twenty stored view references so the activity no longer holds
 * them. Neither static method keeps state of its own: all results go straight into the target's
 * non-private fields.
 */
package com.velteto.android.oa.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class RequesLinealRelativeQualificationActivity$$ViewInjector {
  /**
   * Looks up each id in source through finder, casts the view to the field's widget type and
   * stores it, then attaches anonymous listeners that call the named method on target. A missing
   * id makes findRequiredView throw, and the quoted text names the field or method in the message.
   * Whatever was bound before that point stays set and the rest stays null. A view whose real type
   * differs from the cast fails with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final RequesLinealRelativeQualificationActivity target, Object source) {
    // Reused for every lookup so one view can be both stored in a field and given a listener.
    View view;
    view = finder.findRequiredView(source, R.id.mz_checkbox, "field 'mz_checkbox'");
    target.mz_checkbox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.reques_proxyNo, "field 'reques_proxyNo'");
    target.reques_proxyNo = (TextView) view;
    // mz_lable is both a field and a click target, so the same view is kept and wired; the
    // description lists both roles for the error message.
    view = finder.findRequiredView(source, R.id.mz_lable, "field 'mz_lable' and method 'mz_lable'");
    target.mz_lable = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        // The clicked view p0 is ignored; target is declared final so the anonymous listener can
        // capture it.
        @Override public void onClick(View p0) {
          target.mz_lable();
        }
      });
    // Assigned in one step because this view gets no listener and the shared view variable is not
    // needed.
    target.init_proxyNo_layout = (RelativeLayout) finder.findRequiredView(source, R.id.init_proxyNo_layout, "field 'init_proxyNo_layout'");
    view = finder.findRequiredView(source, R.id.init_proxyNo, "field 'init_proxyNo'");
    target.init_proxyNo = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesName_new, "field 'init_requesName_new'");
    target.init_requesName_new = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesName, "field 'init_requesName'");
    target.init_requesName = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesID, "field 'init_requesID'");
    target.init_requesID = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesID_new, "field 'init_requesID_new'");
    target.init_requesID_new = (TextView) view;
    view = finder.findRequiredView(source, R.id.reques_bank_num, "field 'reques_bank_num'");
    target.reques_bank_num = (TextView) view;
    // The bank spinner and the ProgressBar next to it are bound as separate fields; nothing in
    // this method links their states.
    view = finder.findRequiredView(source, R.id.reques_bank_spinner, "field 'reques_bank_spinner'");
    target.reques_bank_spinner = (Spinner) view;
    view = finder.findRequiredView(source, R.id.reques_bank_spinner_right, "field 'reques_bank_spinner_right'");
    target.reques_bank_spinner_right = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.reques_address, "field 'reques_address'");
    target.reques_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.init_requesYY, "field 'init_requesYY'");
    target.init_requesYY = (TextView) view;
    // From here the ids and field names differ: reques_apply_man_grid fills applyManGrid, and the
    // other grids follow the same pattern. The quoted name in the message is the field's, not the
    // id's.
    view = finder.findRequiredView(source, R.id.reques_apply_man_grid, "field 'applyManGrid'");
    target.applyManGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.reques_th_man_grid, "field 'thManGrid'");
    target.thManGrid = (GridView) view;
    view = finder.findRequiredView(source, R.id.reques_cell1_grid, "field 'cell1Grid'");
    target.cell1Grid = (GridView) view;
    view = finder.findRequiredView(source, R.id.reques_cell2_grid, "field 'cell2Grid'");
    target.cell2Grid = (GridView) view;
    view = finder.findRequiredView(source, R.id.reques_cell3_grid, "field 'cell3Grid'");
    target.cell3Grid = (GridView) view;
    view = finder.findRequiredView(source, R.id.reques_relative_grid, "field 'relativeGrid'");
    target.relativeGrid = (GridView) view;
    // From here the views are only click targets. They are looked up so a listener can be set, but
    // no reference is stored, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.commit, "method 'commit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.commit();
        }
      });
    // The container layout, not the init_requesName_new TextView bound above, receives this click
    // and calls init_requesName_new on target.
    view = finder.findRequiredView(source, R.id.init_requesName_new_layout, "method 'init_requesName_new'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.init_requesName_new();
        }
      });
    view = finder.findRequiredView(source, R.id.init_requesName_layout, "method 'init_requesName_layout'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.init_requesName_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.init_requesID_layout, "method 'init_requesID_layout'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.init_requesID_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.init_requesID_new_layout, "method 'init_requesID_new_layout'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.init_requesID_new_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.reques_bank_num_layout, "method 'reques_bank_num_layout'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.reques_bank_num_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.reques_address_layout, "method 'reques_address_layout'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.reques_address_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.init_requesYY_layout, "method 'init_requesYY_layout'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.init_requesYY_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.reques_apply_man_layout, "method 'reques_apply_man_layout'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.reques_apply_man_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.reques_th_man_layout, "method 'reques_th_man_layout'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.reques_th_man_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.reques_cell1_layout, "method 'reques_cell1_layout'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.reques_cell1_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.reques_cell2_layout, "method 'reques_cell2_layout'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.reques_cell2_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.reques_cell3_layout, "method 'reques_cell3_layout'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.reques_cell3_layout();
        }
      });
    view = finder.findRequiredView(source, R.id.reques_relative_layout, "method 'reques_relative_layout'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.reques_relative_layout();
        }
      });
    // Each of the buttons below follows the same pattern and calls its own no-argument handler on
    // target.
    view = finder.findRequiredView(source, R.id.init_uploadID_simple, "method 'init_uploadID_simple'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.init_uploadID_simple();
        }
      });
    view = finder.findRequiredView(source, R.id.th_man_simple, "method 'th_man_simple'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.th_man_simple();
        }
      });
    view = finder.findRequiredView(source, R.id.cell1_simple, "method 'cell1_simple'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.cell1_simple();
        }
      });
    view = finder.findRequiredView(source, R.id.cell2_simple, "method 'cell2_simple'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.cell2_simple();
        }
      });
    view = finder.findRequiredView(source, R.id.cell3_simple, "method 'cell3_simple'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.cell3_simple();
        }
      });
    // Last binding; once it returns, every field and listener set by this method is in place.
    view = finder.findRequiredView(source, R.id.relative_simple, "method 'relative_simple'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.relative_simple();
        }
      });
  }

  /**
   * Sets back to null exactly the twenty fields that inject stored. Listeners set by inject stay
   * attached to their views. Calling this before inject just writes null over fields that are
   * already null.
   */
  public static void reset(RequesLinealRelativeQualificationActivity target) {
    target.mz_checkbox = null;
    target.reques_proxyNo = null;
    target.mz_lable = null;
    target.init_proxyNo_layout = null;
    target.init_proxyNo = null;
    target.init_requesName_new = null;
    target.init_requesName = null;
    target.init_requesID = null;
    target.init_requesID_new = null;
    target.reques_bank_num = null;
    target.reques_bank_spinner = null;
    target.reques_bank_spinner_right = null;
    target.reques_address = null;
    target.init_requesYY = null;
    target.applyManGrid = null;
    target.thManGrid = null;
    target.cell1Grid = null;
    target.cell2Grid = null;
    target.cell3Grid = null;
    target.relativeGrid = null;
  }
}
