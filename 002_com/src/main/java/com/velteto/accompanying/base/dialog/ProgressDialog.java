/*
 * Wraps a non-cancelable loading Dialog that has a spinning image and an optional message line.
 * createLoadingDialog builds the dialog and must be called first. Until then show, dismiss and the
 * cancel setters do nothing, because each checks mDialog for null, and setMsg returns early while
 * mTextMsg is null.
 */
package com.velteto.accompanying.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velteto.accompanying.base.R;

public class ProgressDialog {
    private Dialog mDialog;
    private TextView mTextMsg;

    /**
     * 得到自定义的progressDialog
     */
    public void createLoadingDialog(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_progress, null);
        LinearLayout layout = view.findViewById(R.id.beauty_ll_progress);
        ImageView spaceshipImage = view.findViewById(R.id.beauty_iv_progress_img);
        mTextMsg = view.findViewById(R.id.beauty_tv_msg);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
                R.anim.beauty_load_progress_animation);
        // The animation starts as soon as the view is built, before the dialog is shown.
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        mDialog = new Dialog(context, R.style.BeautyLoadingDialog);
        // Cancel is off by default; setCancelable and setCanceledOnTouchOutside can change this
        // later.
        mDialog.setCancelable(false);
        mDialog.setContentView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void setCancelable(boolean cancel) {
        if (mDialog != null) {
            mDialog.setCancelable(cancel);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void setMsg(String msg) {
        if (mTextMsg == null) {
            return;
        }
        // The message view may start hidden; any message makes it visible, and it stays visible
        // for later calls.
        if (mTextMsg.getVisibility() == View.GONE) {
            mTextMsg.setVisibility(View.VISIBLE);
        }
        mTextMsg.setText(msg);
    }
}
