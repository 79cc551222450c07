/*
 * Shows a splash screen that fades in over two seconds while the app checks for an update at the
 * same time, then opens the login screen. The two flags are the shared state: the animation sets
 * one, and each way the update check can end sets the other. Every finishing path calls
 * redirectTo, which moves on only when both flags are set. When an update is found, the user can
 * accept it, and the activity then downloads the APK with a progress dialog and hands it to the
 * system installer before going on.
 */
package com.velteto.android.emalltone.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.velteto.android.emalltone.Api;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.AppVersion;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.task.Task;
import com.velteto.android.emalltone.utils.StringUtils;
import com.velteto.android.emalltone.utils.UIHelper;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.android.oa.util.NetworkUtil;

import java.io.File;

public class ActivitySplash extends Activity {

	/**
	 * Set only when the fade ends, and read with checkUpdateComplete in redirectTo, so whichever
	 * task finishes last triggers the move to login.
	 */
	boolean animationComplete;
	boolean checkUpdateComplete;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		View v = View.inflate(this, R.layout.activity_splash, null);
		setContentView(v);

		// Fades the whole content view from 0.2 to full opacity over 2000 ms.
		AlphaAnimation aa = new AlphaAnimation(0.2f, 1.0f);
		aa.setDuration(2000);
		v.setAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animationComplete = true;
				redirectTo();
			}
		});

		// Runs during the animation, so a quick check still waits for the fade, and a slow check
		// keeps the splash up after it.
		checkUpdate();
	}

	// Moves on to login only once both the splash animation and the update check are done.
	public void redirectTo() {
		// The first of the two finishing calls finds one flag still false and does nothing; the
		// second one opens login and closes the splash.
		if (animationComplete && checkUpdateComplete) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private void checkUpdate() {
		boolean isConnected = NetworkUtil.isConnected(this);
		// With no connection the check counts as done at once, after a toast.
		if (!isConnected) {
			UIHelper.showToast("联网错误，请检查网络");
			checkUpdateComplete = true;
			redirectTo();
		} else {
			Api.checkUpdateAsync(new Task.TaskCallback() {
				@Override
				public void onTaskComplete(Task task, Result result) {
					// Ignores a late result if the activity is already closing, so no dialog is
					// shown over it.
					if (isFinishing()) {
						return;
					}

					// A successful result leaves checkUpdateComplete false, so login waits for the
					// dialog to be cancelled, the download to fail, or the installer to return.
					if (result.isSuccess()) {
						Dialog dialog = makeUpdateDialog(result);
						dialog.show();
					} else {
						checkUpdateComplete = true;
						redirectTo();
					}
				}
			});
		}
	}

	private void downloadFile(final AppVersion version) {

		ProgressDialog progressDialog = makeProgressDialog();

		final String downloadUrl = version.varUrl;
		// makeFile deletes any older file with the same name, so the download always writes to a
		// fresh path.
		final File target = makeFile(version);

		MyQuery mq = new MyQuery(this);
		mq.progress(progressDialog).download(downloadUrl, target, new AjaxCallback<File>() {

			@Override
			public void callback(String url, File file, AjaxStatus status) {
				// A null file means the download failed, so the start goes on to login without
				// installing.
				if (file != null) {
					UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.download_success));
					tryInstall(target);
				} else {
					UIHelper.showToast(StringUtils.getString(getApplicationContext(), R.string.download_file));
					checkUpdateComplete = true;
					redirectTo();
				}
			}
		});

	}

	private void tryInstall(File target) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// From Android N on, a file URI can't be shared with another app, so a FileProvider
		// content URI with a read grant is used instead; the authority string must match the app's
		// declared provider.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(FileProvider.getUriForFile(this, "com.velteto.android.emalltone.FileProvider", target), "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(target), "application/vnd.android.package-archive");
		}
		// Started for a result so that onActivityResult runs when the installer comes back.
		startActivityForResult(intent, 0);
	}

	// Back from the installer, as when the user cancels it, the start goes on to login.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		checkUpdateComplete = true;
		redirectTo();
	}

	private File makeFile(AppVersion version) {
		File externalDir = Environment.getExternalStorageDirectory();
		File updateDir = new File(externalDir, "velteto/update");
		if (!updateDir.exists()) {
			updateDir.mkdirs();
		}
		// For example, app ID 3 and version 12 give velteto_3_12.apk under velteto/update.
		File target = new File(updateDir, "velteto_" + version.intAppID + "_" + version.intVersion + ".apk");
		if (target.exists()) {
			target.delete();
		}
		return target;
	}

	protected Dialog makeUpdateDialog(final Result result) {
		// Only the first entry is used, so VersionData must hold at least one version.
		final AppVersion version = result.VersionData.get(0);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(StringUtils.getString(getApplicationContext(), R.string.soft_update));
		// The dialog has only a confirm button, so cancelling it with back or an outside touch is
		// the way to skip the update.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				checkUpdateComplete = true;
				redirectTo();
			}
		});
		builder.setPositiveButton(StringUtils.getString(getApplicationContext(), R.string.btn_confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					downloadFile(version);
				}
			}
		});
		return builder.create();
	}

	private ProgressDialog makeProgressDialog() {
		ProgressDialog progress = new ProgressDialog(this);
		progress.setTitle(StringUtils.getString(getApplicationContext(), R.string.download_file));
		progress.setMessage(StringUtils.getString(getApplicationContext(), R.string.downloading));
		progress.setIndeterminate(false);
		// The dialog can't be cancelled, so only the download callback ends this step.
		progress.setCancelable(false);
		progress.setOnCancelListener(null);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		return progress;
	}
}
