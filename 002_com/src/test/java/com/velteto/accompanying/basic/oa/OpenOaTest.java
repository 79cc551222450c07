package com.velteto.accompanying.basic.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velteto.accompanying.activity.MembersServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class OpenOaTest {
    private static final String OA = "com.velteto.android.emalltone";

    @Before
    public void start() throws Exception {
        MembersServer.start();
        OaWebTest.forgetFileProviderRoots();
    }

    @Test
    public void withoutTheOaAppItDownloadsAndInstallsIt() throws Exception {
        OpenOaActivity open = Robolectric.buildActivity(OpenOaActivity.class).setup().get();
        MembersServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("正在下载OA办公安装包,请不要关闭此操作", ((TextView) open.findViewById(android.R.id.text1)).getText().toString());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("OA办公安装包已经下载完毕，是否现在安装？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(open).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("Apps/oa.apk"));
        assertTrue(open.isFinishing());
    }

    @Test
    public void aCurrentOaAppIsOpened() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo oa = new PackageInfo();
        oa.packageName = OA;
        oa.versionCode = 105;   // the stand-in server's newest OA version
        pm.installPackage(oa);
        ComponentName splash = new ComponentName(OA, OA + ".ui.ActivitySplash");
        pm.addActivityIfNotPresent(splash);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(splash, launcher);

        OpenOaActivity open = Robolectric.buildActivity(OpenOaActivity.class).setup().get();
        MembersServer.waitFor(open::isFinishing);
        assertEquals(splash, shadowOf(open).getNextStartedActivity().getComponent());
    }
}
