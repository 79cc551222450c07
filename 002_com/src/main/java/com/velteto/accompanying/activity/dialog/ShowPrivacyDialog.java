/*
 * Shows a full-screen bottom sheet with the agreement text and two tappable links, and records the
 * user's choice under AppConfig.SHOWPRI. Agreeing stores true and asks the host SplashActivity to
 * show its update dialog. Cancelling stores false and finishes the host. onDestroy reads the
 * stored flag again and finishes the host whenever it is not true, so leaving the dialog any way
 * other than agreeing also closes the host. ShowPrivacyDialog_ViewBinding fills the view fields
 * and wires the two buttons to agree and cancel.
 */
package com.velteto.accompanying.activity.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.ui.SplashActivity;
import com.velteto.accompanying.activity.ui.UserInfoAgreeActivity;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.basic.oa.WebAgreeActivity;

public class ShowPrivacyDialog extends NewBaseBottomSheetDialogFragment {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_privacy_layout;
    }

    @OnClick(R.id.tv_cancel)
    void cancel() {
        // The host is finished before dismissing; onDestroy would finish it as well, since the
        // flag it reads is now false.
        SPUtils.get().put(AppConfig.SHOWPRI, false);
        getActivity().finish();
        dismiss();
    }

    @OnClick(R.id.tv_ok)
    void agree() {
        // The flag must be written before dismiss so onDestroy finds true and keeps the host
        // alive; the cast throws ClassCastException if the host is not SplashActivity.
        SPUtils.get().put(AppConfig.SHOWPRI, true);
        ((SplashActivity) getActivity()).getUpdateVersionInfoDialog();
        dismiss();

    }

    /**
     * These fields are filled by ShowPrivacyDialog_ViewBinding; tv_content receives the text built
     * in init.
     */
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.v_b)
    View v_b;
    @BindView(R.id.ll_b)
    LinearLayout ll_b;
    @BindView(R.id.rl_home)
    RelativeLayout rl_home;



    @Override
    public int getTheme() {
        return R.style.BottomSheetSendGift;
    }

    @Override
    public void show(final FragmentManager manager, String tag) {
        // super.show commits the fragment transaction, so getDialog can still be null here; both
        // null checks then skip the window setup.
        super.show(manager, tag);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The window is non-focusable while the decor view's system UI flags are set; only
                // FLAG_NOT_FOCUSABLE is cleared again at the end of this method.
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                final View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    // Whenever system UI visibility changes, for example when a swipe reveals the
                    // navigation bar, the full immersive flag set is applied again to hide it.
                    decorView.setOnSystemUiVisibilityChangeListener
                            (new View.OnSystemUiVisibilityChangeListener() {
                                @Override
                                public void onSystemUiVisibilityChange(int visibility) {
                                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                                }
                            });
                }
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }

    }

    /**
     * Factory that stores type in the fragment arguments under the key "type".
     */
    public static ShowPrivacyDialog getInstance(int type) {
        ShowPrivacyDialog bottomSheetFragment = new ShowPrivacyDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bottomSheetFragment.setArguments(bundle);
        return bottomSheetFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Each time the fragment starts, the window is stretched to the whole screen and
                // set to immersive full-screen; unlike show, this flag set leaves out
                // HIDE_NAVIGATION.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Builds a title line and then indented paragraphs; getSpannableString(1) and (2) insert
        // the user agreement and privacy policy links into the plain text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("欢迎使用星途随身APP").append("\n");
        spannableStringBuilder.append("  ").append("  ").append("  ")
                .append(" 我们将通过 ");
        SpannableString spannableString1 = getSpannableString(1);
        spannableStringBuilder.append(spannableString1);
        spannableStringBuilder.append("与");
        SpannableString spannableString2 = getSpannableString(2);
        spannableStringBuilder.append(spannableString2).append(" 帮助你了解我们提供的服务，以及收集，处理个人信息的方式").append("\n").append("\n");

        spannableStringBuilder.append("  ").append("  ").append("  ")
                .append("（以下简称《本协议》）是您注册用户账号及使用星途随身APP的各项服务等相关事宜所订立的协议。")
                .append("\n").append("\n");

        spannableStringBuilder.append("  ").append("  ")
                .append("  ")
                .append(" 如您点击 “同意《本协议》”并通过注册程序或其他任何方式使用或接受本APP的任何服务，即视为您已阅读并同意本协议，自愿接受本服务协议的所有内容的约束。请您在决定注册或使用服务前再次确认您已知悉并完全理解本服务协议的所有内容。")
                .append("\n").append("\n");

        spannableStringBuilder.append("  ").append("  ")
                .append("  ")
                .append("【协议遵守】").append("\n");
        spannableStringBuilder.append("  ").append("  ")
                .append("  ")
                .append(" 理解并同意：上述【协议】").append("\n");
        // LinkMovementMethod routes taps on the text to the ClickableSpan handlers; without it the
        // links are drawn but a tap does nothing.
        tv_content.setText(SpannableString.valueOf(spannableStringBuilder));
        //重点是最后一步，一定要设置这个
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Type 2 gives the privacy policy label and any other value gives the user agreement label,
     * but the click handler only reacts to 1 and 2.
     */
    public SpannableString getSpannableString(int type) {

        SpannableString spannableString = null;
        if (type == 2) {
            spannableString = new SpannableString("《隐私政策》");
        } else {
            spannableString = new SpannableString("《用户协议》");
        }
        // Both spans cover the whole label; the color span and updateDrawState apply the same
        // color, and updateDrawState also removes the underline ClickableSpan draws by default.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF018786")), 0,
                spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Type 1 opens UserInfoAgreeActivity and type 2 opens WebAgreeActivity; each gets
                // a Bundle under the extra "bundle" holding the type.
                if (type == 1) {
                    Intent intent = new Intent(getActivity(), UserInfoAgreeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent(getActivity(), WebAgreeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

                ds.setColor(Color.parseColor("#FF018786"));
                ds.setUnderlineText(false);
            }
        }, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs on every destruction, including after agree; the stored flag, which defaults
        // to false when it was never written, decides whether the host is finished.
        if (!SPUtils.get().getBoolean(AppConfig.SHOWPRI, false)) {
            getActivity().finish();

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


}
