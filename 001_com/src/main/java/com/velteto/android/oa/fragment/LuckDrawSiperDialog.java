/*
 * Centered, dimmed dialog built from dialog_luck_draw, whose single super_btn view closes it;
 * touches outside do not.
 */
package com.velteto.android.oa.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velteto.android.emalltone.R;

public class LuckDrawSiperDialog extends Dialog {

    private Context mContext;

    private LayoutInflater layoutInflater;

    private TextView super_btn;


    private WindowManager.LayoutParams lp;

    public LuckDrawSiperDialog(Context context) {
        super(context, R.style.AlertDialog);
        mContext = context;

        layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.dialog_luck_draw, null);

        super_btn = (TextView) view.findViewById(R.id.super_btn);

        // buttonListener is non-null here, since field initializers run right after super() and
        // before this constructor body.
        super_btn.setOnClickListener(buttonListener);

        setContentView(view);
        lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // The window behind is dimmed to half, while the dialog itself stays fully opaque.
        lp.dimAmount = 0.5f;
        lp.alpha = 1.0f;
        this.getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Ignores which view was clicked, since super_btn is the only view wired to it.
     */
    private android.view.View.OnClickListener buttonListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LuckDrawSiperDialog.this.dismiss();
        }
    };
}
