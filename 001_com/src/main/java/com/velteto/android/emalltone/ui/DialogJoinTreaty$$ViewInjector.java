/*
 * Binds the three views of DialogJoinTreaty from the source into its fields by ID.
 * findRequiredView fails when a view is missing and uses the quoted field name in its message.
 * reset nulls the same fields so the views are not held after release.
 */
package com.velteto.android.emalltone.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velteto.android.emalltone.R;

public class DialogJoinTreaty$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DialogJoinTreaty target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.join_treaty_save_btn, "field 'join_btn'");
        target.join_btn = (Button) view;
        view = finder.findRequiredView(source, R.id.join_treaty_agreement_string, "field 'agreement_label'");
        target.agreement_label = (TextView) view;
        view = finder.findRequiredView(source, R.id.join_treaty_user_info, "field 'agreement_user_info'");
        target.agreement_user_info = (TextView) view;
    }

    public static void reset(DialogJoinTreaty target) {
        target.join_btn = null;
        target.agreement_label = null;
        target.agreement_user_info = null;
    }
}
