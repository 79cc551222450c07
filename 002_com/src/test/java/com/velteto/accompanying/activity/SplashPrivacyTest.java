package com.velteto.accompanying.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;

import com.velteto.accompanying.activity.dialog.UpDateApkDialog;
import com.velteto.accompanying.activity.ui.SplashActivity;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashPrivacyTest {

    private static DialogFragment privacy(SplashActivity splash) {
        return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("ShowPrivacyDialog");
    }

    @Test
    public void refusingClosesTheApp() throws Exception {
        MembersServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MembersServer.waitFor(() -> privacy(splash) != null);
        privacy(splash).getView().findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeingGoesOnToTheUpdateCheckAndIsNotAskedAgain() throws Exception {
        MembersServer.start();   // seed: a newer JS bundle (subVersion 151)
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MembersServer.waitFor(() -> privacy(splash) != null);
        privacy(splash).getView().findViewById(R.id.tv_ok).performClick();
        MembersServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpDateApkDialog);
        assertTrue(SPUtils.get().getBoolean(AppConfig.SHOWPRI, false));

        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(privacy(again.get()));
    }
}
