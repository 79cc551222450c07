/*
 * A centred image dialog that leads to a fixed external app. Tapping the image launches that app
 * if it is installed, and otherwise opens a web download page in a viewer. The dialog then closes.
 * The close icon only dismisses it, and outside touches do not.
 */
package com.velteto.android.emalltone.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velteto.android.emalltone.R;

import java.util.List;

/**
 * 跳转第三方应用的对话框
 */
public class HiLifeDialog extends Dialog {

	private Context mContext;
	private LayoutInflater layoutInflater;

	private ImageView hilife_image, hilife_close;

	private WindowManager.LayoutParams lp;

	public HiLifeDialog(Context context) {
		super(context, R.style.AlertDialog);
		mContext = context;

		layoutInflater = LayoutInflater.from(mContext);
		View layout = layoutInflater.inflate(R.layout.dia_hilife_layout, null);

		hilife_close = (ImageView) layout.findViewById(R.id.hilife_close);
		hilife_image = (ImageView) layout.findViewById(R.id.hilife_image);

		hilife_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HiLifeDialog.this.dismiss();
			}
		});
		hilife_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The target is launched first and the dialog dismissed afterwards, so either tap
				// on the image ends with the dialog closed.
				checkPinZhiApk();
				HiLifeDialog.this.dismiss();
			}
		});

		setContentView(layout);

		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.5f;
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);

		setCanceledOnTouchOutside(false);
	}

	private void checkPinZhiApk() {
		// Whether the app is installed is decided by scanning the installed package list, not by
		// asking for its launch Intent directly.
		if (!isAvilible(mContext, "com.pinzhi.activity")) {
			Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.pinzhi.activity");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mContext.startActivity(intent);
		} else {
			Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.pinzhi.activity");
			// NEW_TASK lets the external app start from this dialog's context even when that
			// context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	public boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		// A linear scan of every installed package, with names compared case-insensitively. It
		// returns true on the first match and false if none is found.
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
				return true;
		}
		return false;
	}

	public void OpenDialog() {
		show();
	}

}
