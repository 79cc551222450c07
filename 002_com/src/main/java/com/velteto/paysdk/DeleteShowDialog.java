/*
 * A centered confirm dialog tied to a card id, with a two-button mode and a single-button mode
 * switched by setKnowTitle. In two-button mode tv_cancle reports code 21 with cardId, and tv_ok
 * only closes. tv_know reports code 22 with cardId. Every button dismisses after any callback.
 */
package com.velteto.paysdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velteto.paysdk.utils.PayDialogClickListener;

public class DeleteShowDialog extends Dialog implements View.OnClickListener {
    private TextView tv_cancle;
    private TextView tv_ok;
    private TextView tv_know;
    PayDialogClickListener dialogClickListener;
    private TextView tv_content;
    private TextView tv_title;
    private TextView tv_title2;
    private LinearLayout ll_b;
    /**
     * Set only by setAllTitle; passed as null in the callbacks if that was never called.
     */
    private String         cardId;

    public void setDialogClickListener(PayDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public DeleteShowDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_show_layout);
        tv_content = findViewById(R.id.tv_content);
        tv_cancle = findViewById(R.id.tv_cancle);
        tv_ok = findViewById(R.id.tv_ok);
        tv_know = findViewById(R.id.tv_know);
        ll_b = findViewById(R.id.ll_b);
        tv_title = findViewById(R.id.tv_title);
        tv_title2 = findViewById(R.id.tv_title2);
        tv_cancle.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_know.setOnClickListener(this);
        initSizeView();
        initData();
    }

    /**
     * Views are bound in onCreate, so this setter and setKnowTitle need the dialog shown or
     * created first.
     */
    public void setAllTitle(String content,String cardId){
        tv_content.setText(content);
        this.cardId = cardId;
    }

    /**
     * Switches to the single-button layout: hides ll_b and the second title and shows tv_know with
     * fixed text. cardId keeps the value setAllTitle last gave it, so tv_know still reports that
     * value.
     */
    public void setKnowTitle(String title,String content){
        tv_title.setText(title);
        tv_content.setText(content);
        tv_know.setText("返回");
        ll_b.setVisibility(View.GONE);
        tv_title2.setVisibility(View.GONE);
        tv_know.setVisibility(View.VISIBLE);
    }

    private void initSizeView() {
        Window widow = getWindow();
        widow.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        widow.getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
        widow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        widow.setGravity(Gravity.CENTER);
        widow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Touching outside dismisses without any callback, so neither 21 nor 22 is sent in that
        // case.
        setCanceledOnTouchOutside(true);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancle) {
            if (dialogClickListener != null) {
                dialogClickListener.toDialogClick(21, cardId, null);
            }
            dismiss();
        } else if (id == R.id.tv_ok) {
//  返回
            dismiss();
        } else if (id == R.id.tv_know) {
            if (dialogClickListener != null) {
                dialogClickListener.toDialogClick(22, cardId, null);
            }
            dismiss();
        }
    }
}
