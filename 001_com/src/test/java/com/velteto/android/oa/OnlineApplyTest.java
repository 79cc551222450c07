package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.ui.photo.PhotoPreviewActivity;
import com.velteto.android.emalltone.ui.photo.PhotoSelectActivity;
import com.velteto.android.oa.activity.ApplyProShopActivity;
import com.velteto.android.oa.activity.ApplyProShopRecordActivity;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.android.oa.activity.RequesLinealRelativeQualificationActivity;
import com.velteto.android.oa.activity.RequesModifyIDActivity;
import com.velteto.android.oa.activity.RequesModifyNmaeActivity;
import com.velteto.android.oa.activity.RequesModifyPhoneActivity;
import com.velteto.android.oa.activity.RequesOpenOrderAndTransActivity;
import com.velteto.android.oa.activity.RequesRecordDetailActivity;
import com.velteto.android.oa.activity.RequesUnRegistActivity;
import com.velteto.android.oa.activity.PwdInitRecordActivity;
import com.velteto.android.oa.activity.RequesInitPwdActivity;
import com.velteto.android.oa.activity.RequesRecordDetailActivity;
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
	Activity form;

	@Before public void logIn() throws Exception {
		server = OaTest.start();
		Album.photo = File.createTempFile("id-card", ".jpg");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", Album.photo);
		Robolectric.setupContentProvider(Album.class, "media");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_user)).setText("zhangsan");
		((EditText) login.findViewById(R.id.login_pwd)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		OaTest.nextStarted(login);
	}
	@After public void stop() { server.stop(); }

	/** Opens the form: operation password (first time), disclaimer, then the application code loads. */
	void open(Class<? extends Activity> cls, Intent intent) throws Exception {
		form = Robolectric.buildActivity(cls, intent).setup().get();
		if (ShadowDialog.getLatestDialog().findViewById(R.id.dialog_password_edittext) != null) enterPassword("654321");
		ShadowDialog.getLatestDialog().findViewById(R.id.sculd_btn_sure).performClick();
		OaTest.waitFor(() -> text(R.id.reques_proxyNo).startsWith("OL"));
	}

	void open(Class<? extends Activity> cls) throws Exception { open(cls, new Intent()); }

	String text(int id) { return ((TextView) form.findViewById(id)).getText().toString(); }

	void enterPassword(String pwd) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_password_edittext)).setText(pwd);
		dialog.findViewById(R.id.dialog_password_btn_yes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The value typed (or the address chosen) on the screen the row opens comes back as its result. */
	void input(int row, Object value) {
		form.findViewById(row).performClick();
		Intent editor = shadowOf(form).getNextStartedActivity();
		Intent data = value instanceof Bundle ? new Intent().putExtra("bundle", (Bundle) value) : new Intent().putExtra("data", (String) value);
		shadowOf(form).receiveResult(editor, row, data);
	}

	static Bundle address() {
		Bundle b = new Bundle();
		b.putString("varProvince", "北京市");
		b.putString("varCity", "北京市");
		b.putInt("intCountyID", 110101);
		b.putString("varCounty", "东城区");
		b.putString("address", "王府井大街1号");
		return b;
	}

	/** Picks the album's photo through the picker the row opens. */
	void pick(int row) throws Exception {
		form.findViewById(row).performClick();
		Activity picker = Robolectric.buildActivity(PhotoSelectActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
		GridView grid = picker.findViewById(R.id.gv_photo_list);
		OaTest.waitFor(() -> grid.getAdapter().getCount() == 1);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		picker.findViewById(R.id.tv_ok).performClick();
	}

	/** Confirms the disclaimer, commits with the operation password and returns the server's answer. */
	AlertDialog submit() throws Exception {
		((CheckBox) form.findViewById(R.id.mz_checkbox)).setChecked(true);
		form.findViewById(R.id.commit).performClick();
		enterPassword("654321");
		OaTest.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	JsonObject stored(String type) {
		for (JsonElement e : server.data().getAsJsonObject("oa").getAsJsonArray("applications")) {
			if (e.getAsJsonObject().get("applyType").getAsString().equals(type)) return e.getAsJsonObject();
		}
		return null;
	}

	void fillForm() throws Exception {
		open(RequesInitPwdActivity.class);
		input(R.id.init_requesNo_layout, "lisi");
		OaTest.waitFor(() -> text(R.id.init_phoneCode).equals("138****0002"));
		input(R.id.init_requesName_layout, "李四");
		input(R.id.init_requesID_layout, "110101199001011234");
		input(R.id.init_requesYY_layout, "忘记密码");
		((CheckBox) form.findViewById(R.id.mz_checkbox)).setChecked(true);
	}

	@Test public void submittedApplicationShowsInRecords() throws Exception {
		fillForm();
		pick(R.id.init_uploadID_layout);
		GridView photos = form.findViewById(R.id.lv_photo);
		assertEquals(1, photos.getAdapter().getCount());
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		Activity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, OaTest.nextStarted(form)).setup().get();
		assertEquals("1/1", ((TextView) preview.findViewById(R.id.tv_indicator)).getText().toString());
		AlertDialog done = submit();
		assertEquals("申请已提交，请等待审核", shadowOf(done).getMessage().toString());
		JsonObject app = stored("1");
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
		row.findViewById(R.id.item_layout).performClick();
		Activity detail = Robolectric.buildActivity(RequesRecordDetailActivity.class, OaTest.nextStarted(records)).setup().get();
		OaTest.waitFor(() -> ((TextView) detail.findViewById(R.id.t9)).getText().toString().equals("待审核"));
		assertEquals("李四", ((TextView) detail.findViewById(R.id.t4)).getText().toString());
	}

	@Test public void formWithoutPhotoIsRefused() throws Exception {
		fillForm();
		form.findViewById(R.id.commit).performClick();
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals("请上传身份证明", ((TextView) alert.findViewById(R.id.dialog_alert_msg)).getText().toString());
		assertEquals(0, server.data().getAsJsonObject("oa").getAsJsonArray("applications").size());
	}

	@Test public void changeOfName() throws Exception {
		open(RequesModifyNmaeActivity.class);
		input(R.id.init_requesName_layout, "张三");
		input(R.id.init_requesName_new_layout, "张叁");
		input(R.id.init_requesID_layout, "110101198001011234");
		input(R.id.init_requesYY_layout, "户籍更名");
		pick(R.id.init_uploadID_layout);
		assertEquals("申请已提交，请等待审核", shadowOf(submit()).getMessage().toString());
		assertEquals("张叁", stored("2").get("varNewName").getAsString());
	}

	@Test public void changeOfId() throws Exception {
		open(RequesModifyIDActivity.class);
		input(R.id.init_requesName_layout, "张三");
		input(R.id.init_requesID_layout, "110101198001011234");
		input(R.id.init_requesID_new_layout, "110101198001015678");
		input(R.id.init_requesYY_layout, "证件换发");
		pick(R.id.init_uploadID_layout);
		assertEquals("申请已提交，请等待审核", shadowOf(submit()).getMessage().toString());
		assertEquals("110101198001015678", stored("3").get("varNewIdentity").getAsString());
	}

	@Test public void cancelQualification() throws Exception {
		open(RequesUnRegistActivity.class);
		input(R.id.init_requesName_layout, "张三");
		input(R.id.init_requesID_layout, "110101198001011234");
		input(R.id.init_requesYY_layout, "不再经营");
		pick(R.id.init_uploadID_layout);
		assertEquals("申请已提交，请等待审核", shadowOf(submit()).getMessage().toString());
		assertEquals("不再经营", stored("4").get("varReason").getAsString());
	}

	@Test public void linealRelativeReplacement() throws Exception {
		open(RequesLinealRelativeQualificationActivity.class);
		input(R.id.init_requesName_layout, "张三");
		input(R.id.init_requesName_new_layout, "张小三");
		input(R.id.init_requesID_layout, "110101198001011234");
		input(R.id.init_requesID_new_layout, "110101200501011234");
		input(R.id.reques_bank_num_layout, "6222000000000001");
		input(R.id.reques_address_layout, address());
		input(R.id.init_requesYY_layout, "由子女接替");
		for (int row : new int[]{R.id.reques_apply_man_layout, R.id.reques_th_man_layout, R.id.reques_cell1_layout,
				R.id.reques_cell2_layout, R.id.reques_cell3_layout, R.id.reques_relative_layout}) pick(row);
		assertEquals("申请已提交，请等待审核", shadowOf(submit()).getMessage().toString());
		JsonObject app = stored("5");
		assertEquals("张小三", app.get("varNewName").getAsString());
		assertTrue(app.get("varRelativesPic").getAsString().startsWith("/OnLinePic/"));
	}

	@Test public void changeOfMobile() throws Exception {
		open(RequesModifyPhoneActivity.class);
		input(R.id.init_requesName_layout, "13800000001");
		input(R.id.init_requesName_new_layout, "13900000009");
		input(R.id.init_requesID_layout, "110101198001011234");
		input(R.id.init_requesYY_layout, "换号");
		pick(R.id.init_uploadID_layout);
		assertEquals("申请已提交，请等待审核", shadowOf(submit()).getMessage().toString());
		assertEquals("13900000009", stored("6").get("varNewName").getAsString());
	}

	@Test public void openTransfers() throws Exception {
		open(RequesOpenOrderAndTransActivity.class);
		input(R.id.init_requesID_layout, "110101198001011234");
		input(R.id.init_requesYY_layout, "需要转账");
		pick(R.id.init_uploadID_layout);
		assertEquals("申请已提交，请等待审核", shadowOf(submit()).getMessage().toString());
		assertEquals("zhangsan", stored("7").get("varApplyCode").getAsString());
	}

	/** The shop's own flagship application is accepted without papers; they are uploaded from its record. */
	@Test public void flagshipShopThenPapers() throws Exception {
		open(ApplyProShopActivity.class);
		assertFalse(form.findViewById(R.id.init_uploadID_layout).isShown() || form.findViewById(R.id.init_zlht_layout).isShown());
		input(R.id.init_requesID_layout, "110101198001011234");
		input(R.id.init_requesYY_layout, "升级旗舰店");
		input(R.id.init_address_layout, address());
		AlertDialog done = submit();
		assertEquals("申请已提交，请等待审核", shadowOf(done).getMessage().toString());
		assertEquals("1", stored("9").get("UploadFlag").getAsString());

		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Activity records = Robolectric.buildActivity(ApplyProShopRecordActivity.class, OaTest.nextStarted(form)).setup().get();
		ListView list = records.findViewById(android.R.id.list);
		OaTest.waitFor(() -> list.getAdapter().getItem(0) != null);
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_layout).performClick();
		Activity detail = Robolectric.buildActivity(RequesRecordDetailActivity.class, OaTest.nextStarted(records)).setup().get();
		OaTest.waitFor(() -> ((TextView) detail.findViewById(R.id.t11)).length() > 0);
		assertEquals("旗舰店地址", ((TextView) detail.findViewById(R.id.t11_lable)).getText().toString());
		assertEquals("北京市北京市东城区王府井大街1号", ((TextView) detail.findViewById(R.id.t11)).getText().toString());
		list.getAdapter().getView(0, null, list).findViewById(R.id.reCommit).performClick();
		open(ApplyProShopActivity.class, OaTest.nextStarted(records));
		OaTest.waitFor(() -> form.findViewById(R.id.init_zlht_layout).isShown());
		assertTrue(form.findViewById(R.id.init_uploadID_layout).isShown() && form.findViewById(R.id.init_shop_photo_layout).isShown());
		assertEquals("北京市北京市东城区王府井大街1号", text(R.id.init_address));
		input(R.id.init_receiveman_layout, "张三");
		input(R.id.init_receivephone_layout, "13800000001");
		input(R.id.init_receiveaddress_layout, address());
		for (int row : new int[]{R.id.init_uploadID_layout, R.id.init_license_layout, R.id.init_zlht_layout, R.id.init_shop_photo_layout}) pick(row);
		assertEquals("资料已上传，请等待审核", shadowOf(submit()).getMessage().toString());
		assertTrue(stored("9").get("varShopPic").getAsString().startsWith("/OnLinePic/"));
	}
}
