/*
 * Shows a full-screen bottom-sheet dialog with a close icon and an empty frame, tied to one live
 * id. The caller builds it through getInstance, which stores the id as text in the fragment
 * arguments. onCreate reads that text back before init runs, and the close icon dismisses the
 * dialog through the generated binder.
 */
package com.velteto.accompanying.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;

public class QuestionScreenDialog extends NewBaseBottomSheetDialogFragment {
    @BindView(R2.id.ll_q)
    RelativeLayout ll_q;
    @BindView(R2.id.qFrame)
    FrameLayout qFrame;
    private String liveId = "";
    @OnClick(R2.id.iv_q_close)
    void closeQ(){
        dismiss();
    };

    /**
     * The int is turned into text by string concatenation, so 42 is stored as "42" under the
     * "liveId" key that onCreate reads back.
     */
    public static QuestionScreenDialog getInstance(int liveId) {
        QuestionScreenDialog dialog = new QuestionScreenDialog();
        Bundle args = new Bundle();
        args.putString("liveId", liveId + "");
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The window is sized here and not earlier because getDialog and its window only
                // exist once the dialog has been created. The flags lay the content behind the
                // system bars and hide the status bar, so the sheet covers the whole screen.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN);

            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // This needs the arguments set by getInstance. If the dialog is built with the plain
        // constructor, getArguments returns null and this line throws.
        liveId = arguments.getString("liveId");
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetSendGift;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_question_screen;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(liveId)){

        }
    }


}
