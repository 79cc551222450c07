package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.ui.ActivitySplash;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Update check at start: an offered update shows the update dialog (confirm downloads and installs), none goes on to login. */
@RunWith(RobolectricTestRunner.class)
public class SplashUpdateTest {
	CompanyServer server;

	@Before public void start() throws Exception { server = OaTest.start(); }
	@After public void stop() { server.stop(); }

	@Test public void noUpdateGoesToLogin() throws Exception {
		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		Intent next = OaTest.nextStarted(splash);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test public void offeredUpdateShowsDialog() throws Exception {
		ActivitySplash splash = offerUpdate();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(R.string.soft_update), org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = OaTest.nextStarted(splash);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());   // a file: Uri would end the app on Android 7 and later
		org.robolectric.Shadows.shadowOf(splash).receiveResult(install, android.app.Activity.RESULT_CANCELED, null);   // the user cancels the installer
		assertEquals(LoginActivity.class.getName(), OaTest.nextStarted(splash).getComponent().getClassName());
	}

	@Test public void declinedUpdateGoesToLogin() throws Exception {
		ActivitySplash splash = offerUpdate();
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		assertEquals(LoginActivity.class.getName(), OaTest.nextStarted(splash).getComponent().getClassName());
	}

	/** Stores version 106, newer than the app's, and starts the splash until its update dialog shows. */
	private ActivitySplash offerUpdate() throws Exception {
		JsonObject v = server.data().getAsJsonObject("oa").getAsJsonArray("appVersions").get(0).getAsJsonObject().deepCopy();
		v.addProperty("intVersion", 106);
		server.data().getAsJsonObject("oa").getAsJsonArray("appVersions").add(v);
		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		OaTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return splash;
	}
}
