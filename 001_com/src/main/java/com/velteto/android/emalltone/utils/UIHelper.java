/*
 * Static helpers for toasts, alerts and screen jumps. The doCheck methods read a server status. A
 * "1" shows an alert whose confirm button posts a session timeout event through logout, and a "2"
 * shows one whose confirm button finishes the activity. Any other value falls back to a toast of
 * the message. Toasts can be requested from any thread.
 */
package com.velteto.android.emalltone.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.util.AQUtility;
import com.velteto.android.emalltone.MainApp;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.model.UserBean;
import com.velteto.android.emalltone.model.Wallet;
import com.velteto.android.emalltone.task.Detail;
import com.velteto.android.emalltone.task.Result;
import com.velteto.android.emalltone.ui.AddressManaActivity;
import com.velteto.android.emalltone.widget.MyAlertDialog;
import com.velteto.android.emalltone.widget.MyAlertDialog.AlertDialogListener;
import com.velteto.android.oa.event.SessionTimeoutEvent;

import java.util.List;

/**
 * UIHelper工具箱
 * 
 */
public class UIHelper {

	public static void ToastMessage(Context cont, String msg) {
		// Off the UI thread the toast is posted to the UI thread through AQUtility instead of
		// being shown at once.
		if (AQUtility.isUIThread()) {
			Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
		} else {
			AQUtility.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void showToast(String msg) {
		// Uses the application instance as context, so callers need no Activity.
		UIHelper.ToastMessage(MainApp.getInstance(), msg);
	}

	public static void redirectToAddManager(Activity aty, int id,
			String varProvince, String varCity, String varCounty,
			String address, int intProvinceID, int intCityID, int intCountyID) {
		Intent intent = new Intent(aty, AddressManaActivity.class);

		intent.putExtra("id", id);
		intent.putExtra("varProvince", varProvince);
		intent.putExtra("varCity", varCity);
		intent.putExtra("varCounty", varCounty);
		intent.putExtra("address", address);
		intent.putExtra("intProvinceID", intProvinceID);
		intent.putExtra("intCityID", intCityID);
		intent.putExtra("intCountyID", intCountyID);

		// Request code 0 is used, so the caller's onActivityResult sees 0 when the address screen
		// returns.
		aty.startActivityForResult(intent, 0);
	}

	public static void showAlert(final Activity activity, String title,
			String msg, int drawId, boolean isSucess, boolean isClose) {
		final MyAlertDialog alertDialog = new MyAlertDialog(activity);
		alertDialog.OpenAlert(title, msg, drawId, isSucess, isClose); 
		alertDialog.setAlertDialogListener(new AlertDialogListener() {
			@Override
			public void onEnsureListener(boolean isSucess) {
				// The isSucess flag given to OpenAlert comes back here. false closes the dialog
				// and finishes the activity unless it is already finishing, and true closes it and
				// logs out.
				if (!isSucess) {
					alertDialog.CloseAlert();
					if (!activity.isFinishing()) {
						activity.finish();
					}
				} else {
					alertDialog.CloseAlert();
					UIHelper.logout();
				}
			}
		});
	}

	/**
	 * Formats the wage of the last wallet whose intType matches, so a later duplicate wins.
	 * Example: with types 1, 2, 1 and intType 1, the third wallet's wage is returned. With no
	 * match the result is the empty string. list must not be null.
	 */
	public static String getTypeMnyWage(List<Wallet> list, int intType) {
		String mny = "";
		for (Wallet wallet : list) {
			if (wallet.intType == intType) {
				mny = StringUtils.getTwoFormat(wallet.mnyWage);
			}
		}
		return mny;
	}

	public static void showAlert(Context activity, String title, String msg,
			int drawId, boolean isSucess, boolean isClose) {
		final MyAlertDialog alertDialog = new MyAlertDialog(activity);
		alertDialog.OpenAlert(title, msg, drawId, isSucess, isClose);
		alertDialog.setAlertDialogListener(new AlertDialogListener() {
			@Override
			public void onEnsureListener(boolean isSucess) {
				// Unlike the Activity overload, confirming here only closes the dialog and has no
				// further effect.
				alertDialog.CloseAlert();
			}
		});
	}

	/**
	 * Same status handling as doCheckSystem, but any other status shows nothing.
	 */
	public static void doCheckMainSystem(Activity activity, Result result) {
		if (result.sysStatus != null) {
			if (result.sysStatus.equals("1")) {
				showAlert(activity, "系统消息", result.strMsg,
						R.drawable.icon_alert_cry, true, false);
			} else if (result.sysStatus.equals("2")) {
				showAlert(activity, "系统消息", result.strMsg,
						R.drawable.icon_alert_cry, false, false);
			}
		}
	}

	/**
	 * The returns stop a status alert from also being followed by a toast.
	 */
	public static void doCheckSystem(Activity activity, UserBean result) {
		if (result.sysStatus != null) {
			if (result.sysStatus.equals("1")) {
				showAlert(activity, "系统消息", result.strMsg,
						R.drawable.icon_alert_cry, true, false);
				return;
			} else if (result.sysStatus.equals("2")) {
				showAlert(activity, "系统消息", result.strMsg,
						R.drawable.icon_alert_cry, false, false);
				return;
			}
		}
		showToast(result.strMsg);
	}

	public static void doCheckSystem(Activity activity, Detail result) {
		if (result.sysStatus != null) {
			if (result.sysStatus.equals("1")) {
				showAlert(activity, "系统消息", result.strMsg,
						R.drawable.icon_alert_cry, true, false);
				return;
			} else if (result.sysStatus.equals("2")) {
				showAlert(activity, "系统消息", result.strMsg,
						R.drawable.icon_alert_cry, false, false);
				return;
			}
		}
		showToast(result.strMsg);
	}

	public static void doCheckSystem(Activity activity, Result result) {
		if (result.sysStatus != null) {
			if (result.sysStatus.equals("1")) {
				showAlert(activity, "系统消息", result.strMsg,
						R.drawable.icon_alert_cry, true, false);
				return;
			} else if (result.sysStatus.equals("2")) {
				showAlert(activity, "系统消息", result.strMsg,
						R.drawable.icon_alert_cry, false, false);
				return;
			}
		}
		// Here the fallback text comes from result.getMessage() rather than the strMsg field the
		// alerts show.
		showToast(result.getMessage());
	}

	public static String readValue(TextView text) {
		// Surrounding whitespace is trimmed, so input of only spaces reads as the empty string.
		return text.getText().toString().trim();
	}

	public static void logout() {
		// Logout only posts a SessionTimeoutEvent on the app bus, and subscribers to that event
		// carry it out.
		MainApp.getBus().post(new SessionTimeoutEvent()); 
	}

}
