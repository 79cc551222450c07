/*
 * Explains one runtime permission to the user, then either asks the system for it or, for the
 * overlay setting, opens the system settings screen. The permission string decides the path:
 * onCreate registers an ActivityResult permission launcher for anything except
 * Settings.ACTION_MANAGE_OVERLAY_PERMISSION, init fills the title from getPermissionString and the
 * body from describe, and the OK button either launches that request or starts the settings
 * activity. The request result dismisses the dialog and runs the success callback, or the fail
 * callback plus a toast. permission and describe survive recreation through the saved state, while
 * the activity is taken again from the host.
 */
package com.velteto.accompanying.base.dialog;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velteto.accompanying.base.R;
import com.velteto.accompanying.base.fragment.BaseDialogFragment;

public class ShowPermissionDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tv_content, tv_cancle, tv_ok;
    private TextView tv_video_flag;
    private AppCompatActivity activity;
    private int flag;
    /**
     * Starts as an empty string so the equals calls have a receiver before any value is supplied.
     */
    String permission = "";
    String describe = "";

    private TextView tv_do, tv_two;
    private LinearLayout ll_one;

    /**
     * 系统重建弹框时使用；权限与说明从保存的状态恢复，之前的回调已随旧页面失效
     */
    public ShowPermissionDialog() {
    }

    public ShowPermissionDialog(AppCompatActivity activity, String permission, String describe, PermissionCallback callback) {
        this.activity = activity;
        this.permission = permission;
        this.describe = describe;
        this.callback = callback;
    }

    ActivityResultLauncher<String> resultLauncher;

    public ShowPermissionDialog(AppCompatActivity activity, String permission, String describe, PermissionCallback callback, PermissionFailCallback failCallback) {
        this.activity = activity;
        this.permission = permission;
        this.describe = describe;
        this.callback = callback;
        this.failCallback = failCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the fragment is being recreated and the constructor fields are
        // unset, so the activity and strings are restored here before they are used below.
        if (savedInstanceState != null) {
            activity = (AppCompatActivity) requireActivity();
            permission = savedInstanceState.getString("permission");
            describe = savedInstanceState.getString("describe");
        }
        if (!permission.equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
            // Registration happens in onCreate because AndroidX requires launchers to be
            // registered before the fragment reaches STARTED. The overlay case skips it and leaves
            // resultLauncher null.
            resultLauncher = registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                        // Dismiss runs first, which also unregisters this launcher, before either
                        // callback runs.
                        dismiss();
                        if (isGranted) {
                            if (callback != null) {
                                callback.call();
                            }
                        } else {
                            if (failCallback != null) {
                                failCallback.fail();
                            }
                            // The toast is shown on every denial, whether or not a fail callback
                            // is set.
                            Toast.makeText(activity, "权限被拒绝，当前功能暂不可用", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("permission", permission);
        outState.putString("describe", describe);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permission_layout;
    }

    PermissionCallback callback;
    PermissionFailCallback failCallback;

    public interface PermissionCallback {
        void call();
    }

    public interface PermissionFailCallback {
        void fail();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Views are looked up through getView(), so nothing is bound if the view has not been
        // created yet.
        if (getView() == null) {
            return;
        }
        tv_content = getView().findViewById(R.id.tv_content);
        tv_cancle = getView().findViewById(R.id.tv_cancle);
        tv_ok = getView().findViewById(R.id.tv_ok);
        tv_video_flag = getView().findViewById(R.id.tv_video_flag);
        tv_do = getView().findViewById(R.id.tv_do);
        tv_two = getView().findViewById(R.id.tv_two);
        ll_one = getView().findViewById(R.id.ll_one);
        tv_cancle.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_content.setText(getPermissionString());
        // describe is shown as given. getPermissionString returns an empty title for any
        // permission other than the four it checks.
        tv_do.setText(describe);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Disabling cancel here means back presses and outside taps do not close the dialog; only
        // the buttons or the permission result dismiss it.
        setCancelable(false);
    }

    /**
     * Overrides the texts after init, so it needs the views bound by init and a non-null activity.
     * Every flag first hides tv_video_flag and resets tv_do. Flags 1 to 7 only change the title;
     * flag 8 instead shows the overlay explanation and hides ll_one and tv_two. Any other value
     * leaves the title that init set.
     */
    public void setFlagTitle(int flag) {
        tv_video_flag.setVisibility(View.GONE);
        tv_do.setText(activity.getResources().getString(R.string.permission_storagdfge));
        this.flag = flag;
        if (flag == 1) {
            tv_content.setText("存储权限");
            tv_cancle.setText("取消");
        } else if (flag == 2) {
            tv_content.setText("存储权限");
            tv_cancle.setText("取消");
        } else if (flag == 3) {
            tv_content.setText("相机权限");
            tv_cancle.setText("取消");
        } else if (flag == 4) {
            tv_content.setText("音频录制权限");
            tv_cancle.setText("取消");
        } else if (flag == 5) {
            tv_content.setText("相机权限");
            tv_cancle.setText("取消");
        } else if (flag == 6) {
            tv_content.setText("存储权限");
            tv_cancle.setText("取消");
        } else if (flag == 7) {
            tv_content.setText("相机权限");
            tv_cancle.setText("取消");
        } else if (flag == 8) {
            tv_content.setText("应用上层显示");
            tv_cancle.setText("取消");
            tv_video_flag.setVisibility(View.VISIBLE);
            ll_one.setVisibility(View.GONE);
            tv_two.setVisibility(View.GONE);

            tv_do.setText(activity.getResources().getString(R.string.permission_video_up));
        }
    }


    private String getPermissionString() {
        // Example: Manifest.permission.CAMERA gives the camera title, while an unlisted permission
        // falls through to the empty string.
        if (permission.equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
            return "应用上层显示权限";
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            return "相机权限";
        } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "存储权限";
        } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
            return "音频录制权限";
        }
        return "";
    }

    private void initSizeView(Window window) {
        if (window == null) {
            return;
        }
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancle) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            if (permission.equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                Intent intent = new Intent();
                intent.setAction((Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
                // The overlay path has no result callback: the dialog closes right after starting
                // the settings screen, and neither callback runs.
                startActivity(intent);
                dismiss();
            } else {
                // This branch is only reached for non-overlay permissions, the case in which
                // onCreate registered the launcher.
                resultLauncher.launch(permission);
            }
        }
    }

    /**
     * 去系统设置界面
     **/
    private void goToSettingPermission() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The launcher is null for the overlay case, which never registered one. Unregistering
        // releases the launcher so it cannot deliver a result after dismissal.
        if (resultLauncher != null) {
            resultLauncher.unregister();
        }
    }
}
