package com.velteto.android.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velteto.android.emalltone.R;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.stubs.server.CompanyServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the account tests share: log in, read the phone's text messages, answer the password dialog. */
final class AccountSteps {
	/** Logs in on the login screen; returns the class of the screen it opened, else the toast it showed. */
	static String logIn(String user, String pwd) throws Exception {
		ShadowToast.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_user)).setText(user);
		((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
		login.findViewById(R.id.login_btn).performClick();
		Intent[] next = new Intent[1];
		OaTest.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
				|| ShadowToast.getTextOfLatestToast() != null);
		return next[0] != null ? next[0].getComponent().getClassName() : ShadowToast.getTextOfLatestToast();
	}

	/** The newest text message of that type the server sent to the user, or null. */
	static String sms(CompanyServer server, String user, String type) {
		String code = null;
		JsonObject oa = server.data().getAsJsonObject("oa");
		for (JsonElement e : oa.has("sms") ? oa.getAsJsonArray("sms") : new com.google.gson.JsonArray()) {
			JsonObject m = e.getAsJsonObject();
			if (m.get("varUserID").getAsString().equals(user) && m.get("type").getAsString().equals(type)) {
				code = m.get("code").getAsString();
			}
		}
		return code;
	}

	static JsonObject user(CompanyServer server, String user) {
		for (JsonElement e : server.data().getAsJsonObject("oa").getAsJsonArray("users")) {
			if (e.getAsJsonObject().get("varUserID").getAsString().equals(user)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** Types into the open password dialog and confirms. */
	static void answerPasswordDialog(String pwd) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_password_edittext)).setText(pwd);
		dialog.findViewById(R.id.dialog_password_btn_yes).performClick();
	}
}
