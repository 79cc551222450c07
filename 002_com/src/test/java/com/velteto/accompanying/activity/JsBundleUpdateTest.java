package com.velteto.accompanying.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.velteto.accompanying.activity.dialog.UpDateApkDialog;
import com.velteto.accompanying.activity.ui.MainActivity;
import com.velteto.accompanying.activity.ui.SplashActivity;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.utils.FileUtils;
import com.velteto.accompanying.base.utils.SPUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JsBundleUpdateTest {

    private SplashActivity updateFromDialog() throws Exception {
        SPUtils.get().put(AppConfig.SHOWPRI, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MembersServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpDateApkDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        MembersServer.waitFor(splash::isFinishing);
        return splash;
    }

    @Test
    public void newerSubVersionIsDownloadedUnzippedAndStored() throws Exception {
        MembersServer.start();   // seed: JS bundle subVersion 151 > 150
        SplashActivity splash = updateFromDialog();

        File bundle = new File(FileUtils.getJsBundlePath(splash), "index.android.bundle");
        assertEquals("// members JS bundle 151\n", new String(Files.readAllBytes(bundle.toPath()), StandardCharsets.UTF_8));
        assertEquals(151, SPUtils.get().getInt(AppConfig.subVersion, 0));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedDownloadOfOptionalUpdateGoesOnWithoutStoringIt() throws Exception {
        MembersServer.start().data().getAsJsonObject("members").getAsJsonObject("files").remove("download/jsbundle-151.zip");
        SplashActivity splash = updateFromDialog();
        assertEquals(0, SPUtils.get().getInt(AppConfig.subVersion, 0));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
