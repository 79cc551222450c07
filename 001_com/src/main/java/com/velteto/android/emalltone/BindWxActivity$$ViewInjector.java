/*
 * Binds BindWxActivity's five layout views to its fields, and clears them again. inject looks up
 * each id through the finder and casts the view to the field's type. reset sets the same five
 * fields to null so the activity stops holding its views.
 */
package com.velteto.android.emalltone;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class BindWxActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BindWxActivity target, Object source) {
        View view;
        // The quoted field name goes into the error the finder raises when the id is missing from
        // the layout.
        view = finder.findRequiredView(source, R.id.info_tv, "field 'info_tv'");
        target.info_tv = (TextView) view;
        view = finder.findRequiredView(source, R.id.wx_headericon, "field 'wx_headericon'");
        target.wx_headericon = (ImageView) view;
        view = finder.findRequiredView(source, R.id.wx_nickname, "field 'wx_nickname'");
        target.wx_nickname = (TextView) view;
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        // line is declared as a plain View, so it needs no cast.
        target.line = view;
        view = finder.findRequiredView(source, R.id.bind_btn, "field 'bind_btn'");
        target.bind_btn = (Button) view;
    }

    public static void reset(BindWxActivity target) {
        target.info_tv = null;
        target.wx_headericon = null;
        target.wx_nickname = null;
        target.line = null;
        target.bind_btn = null;
    }
}
