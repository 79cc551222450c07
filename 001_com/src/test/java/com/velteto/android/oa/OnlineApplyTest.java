package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.ui.photo.PhotoSelectActivity;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.android.oa.activity.PwdInitRecordActivity;
import com.velteto.android.oa.activity.RequesInitPwdActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Online applications: a form with a picked photo is uploaded and submitted, then shows in its record list. */
@RunWith(RobolectricTestRunner.class)
public class OnlineApplyTest {
	/** The phone's photo album: one JPEG in the camera folder. */
	public static class Album extends ContentProvider {
		static File photo;

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				switch (projection[i]) {
					case "_id": row[i] = 7; break;
					case "bucket_id": row[i] = 1; break;
					case "bucket_display_name": row[i] = "Camera"; break;
					case "_data": row[i] = photo.getPath(); break;
					default: row[i] = 0L;
				}
			}
			c.addRow(row);
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	CompanyServer server;
	RequesInitPwdActivity form;

	@Before public void openForm() throws Exception {
		server = OaTest.start();
		Album.photo = File.createTempFile("id-card", ".jpg");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", Album.photo);
		Robolectric.setupContentProvider(Album.class, "media");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_user)).setText("zhangsan");
		((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		OaTest.nextStarted(login);
		form = Robolectric.buildActivity(RequesInitPwdActivity.class).setup().get();
		enterPassword("654321");
		Dialog disclaimer = ShadowDialog.getLatestDialog();
		disclaimer.findViewById(R.id.sculd_btn_sure).performClick();
		OaTest.waitFor(() -> text(R.id.reques_proxyNo).startsWith("OL1"));
	}
	@After public void stop() { server.stop(); }

	String text(int id) { return ((TextView) form.findViewById(id)).getText().toString(); }

	void enterPassword(String pwd) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_password_edittext)).setText(pwd);
		dialog.findViewById(R.id.dialog_password_btn_yes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The value typed on the input screen the row opens comes back as its result. */
	void input(int row, String value) {
		form.findViewById(row).performClick();
		Intent editor = shadowOf(form).getNextStartedActivity();
		shadowOf(form).receiveResult(editor, row, new Intent().putExtra("data", value));
	}

	void fillForm() throws Exception {
		input(R.id.init_requesNo_layout, "lisi");
		OaTest.waitFor(() -> text(R.id.init_phoneCode).equals("138****0002"));
		input(R.id.init_requesName_layout, "李四");
		input(R.id.init_requesID_layout, "110101199001011234");
		input(R.id.init_requesYY_layout, "忘记密码");
		((CheckBox) form.findViewById(R.id.mz_checkbox)).setChecked(true);
	}

	@Test public void submittedApplicationShowsInRecords() throws Exception {
		fillForm();
		form.findViewById(R.id.init_uploadID_layout).performClick();
		Activity picker = Robolectric.buildActivity(PhotoSelectActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		GridView grid = picker.findViewById(R.id.gv_photo_list);
		OaTest.waitFor(() -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		picker.findViewById(R.id.tv_ok).performClick();
		assertEquals(1, ((GridView) form.findViewById(R.id.lv_photo)).getAdapter().getCount());

		form.findViewById(R.id.commit).performClick();
		enterPassword("654321");
		OaTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("申请已提交，请等待审核", shadowOf(done).getMessage().toString());
		JsonArray apps = server.data().getAsJsonObject("oa").getAsJsonArray("applications");
		JsonObject app = apps.get(0).getAsJsonObject();
		assertEquals("lisi", app.get("varApplyCode").getAsString());
		assertTrue(app.get("varApplyPic").getAsString().startsWith("/OnLinePic/"));

		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent next = OaTest.nextStarted(form);
		assertEquals(PwdInitRecordActivity.class.getName(), next.getComponent().getClassName());
		Activity records = Robolectric.buildActivity(PwdInitRecordActivity.class, next).setup().get();
		ListView list = records.findViewById(android.R.id.list);
		OaTest.waitFor(() -> list.getAdapter().getItem(0) != null);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(app.get("varOLCode").getAsString(), ((TextView) row.findViewById(R.id.count1)).getText().toString());
		assertEquals("待审核", ((TextView) row.findViewById(R.id.count8)).getText().toString());
	}

	@Test public void formWithoutPhotoIsRefused() throws Exception {
		fillForm();
		form.findViewById(R.id.commit).performClick();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("请上传身份证明", ((TextView) alert.findViewById(R.id.dialog_alert_msg)).getText().toString());
		assertEquals(0, server.data().getAsJsonObject("oa").getAsJsonArray("applications").size());
	}
}
