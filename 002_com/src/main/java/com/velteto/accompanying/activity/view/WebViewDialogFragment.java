package com.velteto.accompanying.activity.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 网页加载中的提示框
 */
public class WebViewDialogFragment {

    private final Activity activity;
    private ProgressDialog dialog;

    public WebViewDialogFragment(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("正在加载...");
        }
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
