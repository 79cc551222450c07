package com.velteto.accompanying.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velteto.accompanying.activity.dialog.UpDateApkDialog;
import com.velteto.accompanying.activity.ui.MainActivity;
import com.velteto.accompanying.activity.ui.SplashActivity;
import com.velteto.accompanying.base.app.BaseApplication;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.stubs.server.CompanyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private CompanyServer server;

    @Before
    public void agreed() throws Exception {
        server = MembersServer.start();
        SPUtils.get().put(AppConfig.SHOWPRI, true);
    }

    private JsonArray versions() {
        return server.data().getAsJsonObject("members").getAsJsonArray("versions");
    }

    @Test
    public void forcedNewerVersionCantBeDismissedAndInstallsTheApk() throws Exception {
        JsonObject full = versions().get(0).getAsJsonObject();
        full.addProperty("version", "7.57.0");
        full.addProperty("isUpdate", 2);
        full.addProperty("url", "download/members-7.57.0.apk");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        MembersServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpDateApkDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否需要强制更新：是", ((TextView) dialog.findViewById(R.id.tv_show_update)).getText().toString());
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_ok).performClick();
        MembersServer.waitFor(splash::isFinishing);
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void noNewerVersionOpensMainWithThePushData() throws Exception {
        versions().remove(2);   // the newer JS bundle
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("data", "{\"type\":\"1\"}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();

        MembersServer.waitFor(splash::isFinishing);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("{\"type\":\"1\"}", main.getStringExtra("data"));
        assertEquals("{\"type\":\"1\"}", BaseApplication.pushInfoStr);
    }
}
