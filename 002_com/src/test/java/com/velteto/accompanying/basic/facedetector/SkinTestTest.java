package com.velteto.accompanying.basic.facedetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velteto.accompanying.activity.MembersServer;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.event.SkinRNEvent;
import com.velteto.accompanying.base.net.AliyunOss;
import com.velteto.accompanying.base.utils.CheckTextUtil;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.facedetector.camerax.CameraXFaceDetectionFragment;
import com.velteto.accompanying.basic.facedetector.camerax.CameraXFacePartFragment;
import com.velteto.accompanying.basic.facedetector.camerax.FaceTrackingAnalyzer;
import com.velteto.accompanying.basic.facedetector.camerax.GraphicOverlay;
import com.velteto.accompanying.basic.sv.ShadowNumericAddress;
import com.velteto.stubs.server.CompanyServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNumericAddress.class)
public class SkinTestTest {
    private CompanyServer server;
    private TestSuitActivity activity;
    private SkinRNEvent received;

    @Subscribe
    public void onSkin(SkinRNEvent event) {
        received = event;
    }

    @Before
    public void start() throws Exception {
        server = MembersServer.start();
        ReflectionHelpers.setStaticField(AliyunOss.class, "oss", null);   // an earlier test's STS token
        SPUtils.get().put(AppConfig.TOKEN, "SV-TOKEN-M1001");
        SPUtils.get().put(AppConfig.USERID, "M1001");
        // the tip sounds play for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // one front camera for CameraX to bind (its pictures come from the test: a camera here delivers no frames)
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager.class)).addCamera("1", front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestSuitActivity.class)
                .putExtra("orderNO", "SD2026").putExtra("origin", "live").putExtra("originID", "L7");
        activity = Robolectric.buildActivity(TestSuitActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void forgetClicks() {
        // the app's double-click guards keep real time across tests
        ReflectionHelpers.setStaticField(CheckTextUtil.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(CheckTextUtil.class, "lastYiClickTime", 0L);
        // the OSS client keeps its STS token, which the next test's fresh server data no longer holds
        ReflectionHelpers.setStaticField(AliyunOss.class, "oss", null);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** A camera frame: a skin-coloured square (a face) on a blue background, or just the background. */
    private static Bitmap frame(boolean withFace) {
        Bitmap b = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(30, 60, 160));
        for (int y = 170; withFace && y < 470; y++) {
            for (int x = 90; x < 390; x++) {
                b.setPixel(x, y, Color.rgb(220, 170, 140));
            }
        }
        return b;
    }

    private void confirm() {
        ReflectionHelpers.setStaticField(CheckTextUtil.class, "lastClickTime", 0L);
        activity.findViewById(R.id.ll_sureBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sixPicturesAreUploadedAndTheResultReachesRn() throws Exception {
        EventBus.getDefault().register(this);
        File dir = new File(activity.getExternalFilesDir(null), "testSkin");
        dir.mkdirs();
        for (int page = 1; page <= 6; page++) {
            File photo = new File(dir, "p" + page + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                frame(true).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            if (page <= 5) {
                assertTrue(shown() instanceof CameraXFacePartFragment);
            }
            // what the camera fragment does with its saved picture
            activity.showPicturesView(page, photo.getPath());
            shadowOf(Looper.getMainLooper()).idle();
            confirm();
        }
        MembersServer.waitFor(() -> received != null);
        EventBus.getDefault().unregister(this);

        assertEquals("SD2026", received.skinScreenInfo.data.getSdrId());
        assertEquals("L7", received.skinScreenInfo.originID);
        assertTrue(received.skinScreenInfo.data.getForeheadImg().contains("/code7/M1001/"));
        assertTrue(received.skinScreenInfo.data.getImgUrl().endsWith("_liveImage.jpg"));
        assertEquals(6, server.data().getAsJsonObject("members").getAsJsonObject("shortVideo")
                .getAsJsonArray("objects").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFrameWithoutAFaceIsNotTaken() throws Exception {
        activity.showTestFaceView(6);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment face = shown().getChildFragmentManager().findFragmentByTag("FaceDetection");
        GraphicOverlay overlay = face.getView().findViewById(R.id.graphicOverlay);
        ReflectionHelpers.setStaticField(CheckTextUtil.class, "lastYiClickTime", 0L);
        new FaceTrackingAnalyzer(false, overlay).analyze(frame(false), 0);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));   // the spoken tip ends

        assertEquals("请将脸部对准扫描区域", ((TextView) activity.findViewById(R.id.tips)).getText().toString());
        assertTrue(shown() instanceof Camera2BasicFragment);
        assertTrue(face instanceof CameraXFaceDetectionFragment);
    }
}
