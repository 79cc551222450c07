package com.velteto.android.oa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.GridView;

import com.velteto.android.emalltone.R;
import com.velteto.android.oa.activity.HomeActivity;
import com.velteto.android.oa.activity.LoginActivity;
import com.velteto.android.oa.activity.MenuEntity;
import com.velteto.android.oa.fragment.CheckPwdDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Logs a seeded user in and opens a home-menu item as a user does. */
final class OaMenu {
	/** Logs in, taps the group on the home grid, picks the item in its popup; returns the screen it opens. */
	static <A extends Activity> A open(Class<A> screen, String user, String pwd, String group, String item) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_user)).setText(user);
		((EditText) login.findViewById(R.id.login_pwd)).setText(pwd);
		login.findViewById(R.id.login_btn).performClick();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, OaTest.nextStarted(login)).setup().get();
		GridView grid = home.findViewById(R.id.home_grid);
		OaTest.waitFor(() -> grid.getAdapter() != null);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.append(((MenuEntity) grid.getAdapter().getItem(i)).name).append(' ');
			if (((MenuEntity) grid.getAdapter().getItem(i)).name.equals(group)) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		List<View> windows = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
				Class.forName("android.view.WindowManagerGlobal"), "getInstance"), "mViews");
		ListView list = findList(windows.get(windows.size() - 1));
		if (list == null) throw new AssertionError(names);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().equals(item)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
			}
		}
		Intent intent = OaTest.nextStarted(home);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static ListView findList(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	/** Types the operation password into the check dialog the screen shows and confirms. */
	static void operatPwd(String pwd) {
		Dialog d = null;
		for (Dialog x : ShadowDialog.getShownDialogs()) {
			if (x instanceof CheckPwdDialog) d = x;
		}
		((EditText) d.findViewById(R.id.dialog_password_edittext)).setText(pwd);
		d.findViewById(R.id.dialog_password_btn_yes).performClick();
	}
}
