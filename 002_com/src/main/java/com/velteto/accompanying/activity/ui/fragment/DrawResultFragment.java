/*
 * Non-cancelable dialog that shows one draw result: a win or loss layout with a matching header
 * image, the prize name on a win, and the number of tries left. The outcome, name, count and scale
 * go into the arguments bundle built by instence and are read back in onCreate. The result panel
 * animates to scaleSize each time the dialog resumes, and either button dismisses the dialog and
 * then notifies the optional CallBack.
 */
package com.velteto.accompanying.activity.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.view.ViewCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velteto.accompanying.activity.R;

//抽奖结果
public class DrawResultFragment extends DialogFragment {

    @InjectView(R.id.luckName)
    TextView luckName;

    @InjectView(R.id.numText)
    TextView numText;

    @InjectView(R.id.header_image)
    ImageView header_image;

    @InjectView(R.id.result_layout)
    LinearLayout result_layout;

    @InjectView(R.id.unLuck_layout)//未中奖
    LinearLayout unLuck_layout;


    @InjectView(R.id.luck_layout)//中奖
    LinearLayout luck_layout;

    /**
     * Optional; set with setCallBack and not stored in the arguments.
     */
    CallBack callBack;
    boolean isLuck = false;
    String name = "";
    int num = 0;
    /**
     * Target scale for result_layout; a value of 1 keeps its laid-out size.
     */
    float scaleSize = 1f;

    public static DrawResultFragment instence(boolean isLuck, String name, int num, float scaleSize) {
        DrawResultFragment fragment = new DrawResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLuck", isLuck);
        bundle.putString("name", name);
        bundle.putInt("num", num);
        bundle.putFloat("scaleSize", scaleSize);
        fragment.setArguments(bundle);
        return fragment;
    }


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Dismisses first, then tells the callback; closeBtn behaves the same way.
     */
    @OnClick(R.id.continueBtn)
    void continueBtn() {
        dismiss();
        if (callBack != null) {
            callBack.dismiss();
        }
    }

    @OnClick(R.id.closeBtn)
    void closeBtn() {
        dismiss();
        if (callBack != null) {
            callBack.dismiss();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        this.isLuck = bundle.getBoolean("isLuck");
        this.name = bundle.getString("name");
        this.num = bundle.getInt("num");
        this.scaleSize = bundle.getFloat("scaleSize");
        // Back presses and touches outside do not close the dialog, so only the two buttons close
        // it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_draw_result, container, false);
        ButterKnife.inject(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the matching layout is made visible; the other keeps whatever visibility the layout
        // file gives it.
        if (isLuck) {
            luck_layout.setVisibility(View.VISIBLE);
            header_image.setImageResource(R.drawable.draw_sucess);
            luckName.setText(name);
        } else {
            unLuck_layout.setVisibility(View.VISIBLE);
            header_image.setImageResource(R.drawable.draw_error);
        }
        // num is placed inside HTML so the count shows in the given font color and enlarged by the
        // big tag. For example, num 2 puts a large 2 in the sentence.
        numText.setText(Html.fromHtml("您今天还有 <font color='#FE6C01' size='40px'><big>" + num + "</big></font> 次摇奖机会"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. Because the animation starts from the current scale, a replay
        // toward the same scaleSize shows no change.
        reSizeDrawLayout();
    }

    private void reSizeDrawLayout() {
        // Animates both axes to scaleSize over 300 ms. For example, 0.8 shrinks the panel to 80%
        // of its laid-out size around its pivot.
        ViewCompat.animate(result_layout).scaleX(scaleSize).scaleY(scaleSize).setDuration(300).start();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Dialog with the DrawDialog style. Its back handler defers to Dialog's own, which does
        // not close a non-cancelable dialog.
        return new Dialog(getActivity(), R.style.DrawDialog) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
            }
        };
    }

    public interface CallBack {
        void dismiss();
    }
}
