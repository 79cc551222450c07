/*
 * A bottom-sheet dialog with two radio pairs. The portrait and landscape buttons request the
 * activity's screen orientation, and the front and back buttons ask the parent live-push fragment
 * to switch camera. init reads the showScreenConfig argument to show or hide the orientation row,
 * then checks the buttons that match the current display rotation and camera_type. All four
 * buttons share one checked-change handler.
 */
package com.velteto.accompanying.live.dialog;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.velteto.accompanying.base.fragment.NewBaseBottomSheetDialogFragment;
import com.velteto.accompanying.live.R;
import com.velteto.accompanying.live.R2;
import com.velteto.accompanying.live.fragment.BaseLivePushFragment;

public class CameraSettingDialog extends NewBaseBottomSheetDialogFragment {

    @BindView(R2.id.portrait)
    RadioButton portrait;
    @BindView(R2.id.landscape)
    RadioButton landscape;
    @BindView(R2.id.front)
    RadioButton front;
    @BindView(R2.id.back)
    RadioButton back;
    @BindView(R2.id.screenConfigLayout)
    LinearLayout screenConfigLayout;
    /**
     * Copied from the arguments in init; when false, the orientation row is set to GONE.
     */
    private boolean showScreenConfig;

    private BaseLivePushFragment livePushFragment;

    /**
     * The flag travels in the arguments bundle, so it survives fragment recreation; init reads it
     * back, with false as the default.
     */
    public static CameraSettingDialog getInstance(boolean showScreenConfig) {
        CameraSettingDialog fragment = new CameraSettingDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showScreenConfig",showScreenConfig);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnCheckedChanged({R2.id.portrait, R2.id.landscape, R2.id.front, R2.id.back})
    void onRadioChange(CompoundButton view, boolean isChanged) {
        if (view == portrait && isChanged
                && getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)

            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (view == landscape && isChanged
                && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        if (view == front && isChanged) {
            if (livePushFragment.camera_type != 1){
                livePushFragment.switchCamera(1);
            }
        }

        if (view == back && isChanged) {
            if (livePushFragment.camera_type != 2){
                livePushFragment.switchCamera(2);
            }
        }

    }


    /**
     * Each start fills the screen with the window and hides the status bar with immersive sticky
     * flags; a null dialog or window skips this.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            if (null != window) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                View view = window.getDecorView();
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetSendGift;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_camera_settings;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Requires creation through getInstance; otherwise getArguments returns null and this line
        // throws.
        showScreenConfig = getArguments().getBoolean("showScreenConfig",false);
        if (showScreenConfig){
            screenConfigLayout.setVisibility(View.VISIBLE);
        }else {
            screenConfigLayout.setVisibility(View.GONE);
        }
        // The parent must be a BaseLivePushFragment; the handler and the check below both read its
        // camera_type.
        livePushFragment = (BaseLivePushFragment) getParentFragment();

        // The current configuration orientation decides the check: portrait checks portrait and
        // anything else checks landscape.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait.setChecked(true);
        } else {
            landscape.setChecked(true);
        }

        // Any camera_type other than 1 checks the back button. When camera_type is 1 or 2, this
        // initial check matches the current camera, so the handler would not switch cameras.
        if (livePushFragment.camera_type == 1) {
            front.setChecked(true);
        } else {
            back.setChecked(true);
        }
    }
}
