/*
 * Builds and controls a cancelable loading dialog that plays an animation on an image and can show
 * a text message, all from the pay_loading_progress layout. createLoadingDialog must run first,
 * because it fills the four fields the other methods use; until then they do nothing, and setMsg
 * returns early. The dialog is shown without dimming what lies behind it.
 */
package com.velteto.paysdk.utils;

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

import com.velteto.paysdk.R;

public class PayProgress {
    private Dialog mDialog;
    private Animation hyperspaceJumpAnimation;
    private ImageView spaceshipImage;
    private TextView mTextMsg;

    /**
     * Each call builds new views and a new Dialog and overwrites every field, so a dialog created
     * earlier can no longer be reached through this object.
     */
    public void createLoadingDialog(Context mContext) {
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.pay_loading_progress, null);
        LinearLayout layout = (LinearLayout) v
                .findViewById(R.id.beauty_ll_progress);
        spaceshipImage = (ImageView) v.findViewById(R.id.beauty_iv_progress_img);
        mTextMsg = (TextView) v.findViewById(R.id.beauty_tv_msg);
        // 加载动画
        hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext,
                R.anim.pay_progress_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        mDialog = new Dialog(mContext, R.style.PayLoadingDialog);
        mDialog.setCancelable(true);
        // Only the view found by beauty_ll_progress becomes the content, sized to wrap its own
        // content.
        mDialog.setContentView(layout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // 设置背景不变暗
        mDialog.getWindow().setDimAmount(0.0f);
    }

    public void setCancelable(boolean Cancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(Cancelable);
        }
    }

    public void setCanceledOnTouchOutside(boolean Cancelable) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(Cancelable);
        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
            // The animation is restarted on every show, so it runs again after an earlier dismiss.
            spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        }
    }

    public void dismiss() {
        if (mDialog != null)
            mDialog.dismiss();
    }

    public void setMsg(String ms) {
        if (mTextMsg == null)
            return;
        // A message view hidden with GONE is made visible by the first setMsg, while one set to
        // INVISIBLE stays hidden.
        if (mTextMsg.getVisibility() == View.GONE) {
            mTextMsg.setVisibility(View.VISIBLE);
        }
        mTextMsg.setText(ms);
    }
}
