package com.velteto.accompanying.activity.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.velteto.accompanying.activity.R;
import com.velteto.accompanying.activity.ui.NewMainActivity;
import com.velteto.accompanying.activity.utils.SharedPreferencesUtil;

/**
 * 首次启动的引导页：点击进入后记下已看过，打开主页面
 */
public class SplashFragment extends DialogFragment {

    public static SplashFragment instence() {
        return new SplashFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MainDialog);
        TextView enter = new TextView(getActivity());
        enter.setGravity(Gravity.CENTER);
        enter.setText("立即体验");
        enter.setOnClickListener(v -> {
            SharedPreferencesUtil.put(getActivity(), "isAlreadShowSplash", true);
            startActivity(new Intent(getActivity(), NewMainActivity.class));
            getActivity().finish();
        });
        dialog.setContentView(enter);
        dialog.setCancelable(false);
        return dialog;
    }
}
