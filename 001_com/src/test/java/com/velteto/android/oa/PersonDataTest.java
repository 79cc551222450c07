package com.velteto.android.oa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.velteto.android.emalltone.R;
import com.velteto.android.emalltone.ui.AddressManaActivity;
import com.velteto.android.emalltone.ui.PersonDataActivity;
import com.velteto.android.oa.activity.HomeActivity;
import com.velteto.android.oa.activity.MenuEntity;
import com.velteto.android.oa.activity.ModifyPhoneActivity;
import com.velteto.stubs.server.CompanyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 个人中心 个人资料: a new phone (proved by SMS to the old one) and address are saved and shown again. */
@RunWith(RobolectricTestRunner.class)
public class PersonDataTest {
	CompanyServer server;
	PersonDataActivity person;

	@Before public void open() throws Exception {
		server = OaTest.start();
		assertEquals(HomeActivity.class.getName(), AccountSteps.logIn("zhangsan", "123456"));
		person = openPersonData();
		AccountSteps.answerPasswordDialog("654321");
	}
	@After public void stop() { server.stop(); }

	PersonDataActivity openPersonData() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonDataActivity.class);
		PersonDataActivity screen = Robolectric.buildActivity(PersonDataActivity.class, intent).setup().get();
		OaTest.waitFor(() -> text(screen, R.id.person_data_deal_dz).startsWith("北京市北京市朝阳区"));
		return screen;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps a row of the screen, runs the editor it opens and hands its result back. */
	interface Fill<A> {
		void accept(A screen) throws Exception;
	}

	<A extends Activity> void edit(int row, Class<A> editor, Fill<A> fill) throws Exception {
		person.findViewById(row).performClick();
		IntentForResult opened = shadowOf(person).getNextStartedActivityForResult();
		assertEquals(editor.getName(), opened.intent.getComponent().getClassName());
		ActivityController<A> controller = Robolectric.buildActivity(editor, opened.intent).setup();
		A screen = controller.get();
		fill.accept(screen);
		shadowOf(screen).clickMenuItem(R.id.save);
		shadowOf(person).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		controller.destroy();
	}

	@Test public void savedPhoneAndAddressShowWhenOpenedAgain() throws Exception {
		edit(R.id.person_data_deal_tel_layout, ModifyPhoneActivity.class, phone -> {
			phone.findViewById(R.id.get_verivication_code).performClick();
			OaTest.waitFor(() -> AccountSteps.sms(server, "zhangsan", "phone") != null);
			((EditText) phone.findViewById(R.id.verivication_ed)).getText().append(AccountSteps.sms(server, "zhangsan", "phone"));
			OaTest.waitFor(() -> phone.findViewById(R.id.single_input_edit).isEnabled());
			((EditText) phone.findViewById(R.id.single_input_edit)).setText("13900000009");
			((CheckBox) phone.findViewById(R.id.check_Box)).setChecked(true);
		});
		edit(R.id.person_data_deal_dz_layout, AddressManaActivity.class,
				address -> ((EditText) address.findViewById(R.id.address_mana_edit)).setText("建国路88号"));
		assertEquals("13900000009", text(person, R.id.person_data_deal_tel));
		person.findViewById(R.id.person_data_deal_save_btn).performClick();
		AccountSteps.answerPasswordDialog("654321");
		OaTest.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_msg) != null);
		assertEquals("资料修改成功",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_msg)).getText().toString());
		PersonDataActivity again = openPersonData();
		assertEquals("13900000009", text(again, R.id.person_data_deal_tel));
		assertEquals("北京市北京市朝阳区建国路88号", text(again, R.id.person_data_deal_dz));
	}

	@Test public void personalCenterOfTheHomeMenuHoldsTheAccountItems() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
		GridView grid = home.findViewById(R.id.home_grid);
		OaTest.waitFor(() -> grid.getAdapter() != null);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			MenuEntity group = (MenuEntity) grid.getAdapter().getItem(i);
			if (group.name.equals("个人中心")) {
				for (MenuEntity item : group.getMenuIntems()) names.add(item.name);
			}
		}
		assertEquals(Arrays.asList("个人资料", "修改登录密码", "修改二级密码", "绑定微信", "邀请码", "激活码", "销售员申请书"), names);
	}

	@Test public void wrongOperationPasswordSavesNothing() throws Exception {
		((TextView) person.findViewById(R.id.person_data_deal_email)).setText("zs@example.com");
		person.findViewById(R.id.person_data_deal_save_btn).performClick();
		AccountSteps.answerPasswordDialog("111111");
		assertEquals("二级密码错误", ShadowToast.getTextOfLatestToast());
		assertEquals("zhangsan@example.com",
				AccountSteps.user(server, "zhangsan").getAsJsonObject("profile").get("varEmail").getAsString());
	}
}
