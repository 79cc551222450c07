package com.velteto.accompanying.basic.sv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velteto.accompanying.activity.MembersServer;
import com.velteto.accompanying.base.net.AliyunOss;
import com.velteto.accompanying.base.conf.AppConfig;
import com.velteto.accompanying.base.utils.SPUtils;
import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.sv.edit.VideoEditActivity;
import com.velteto.accompanying.basic.sv.record.SelectLocalVideoActivity;
import com.velteto.accompanying.basic.sv.record.VideoRecordActivity;
import com.velteto.accompanying.basic.sv.record.view.CaptureLayout;
import com.velteto.stubs.server.CompanyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNumericAddress.class)
public class ShortVideoTest {
    private CompanyServer server;
    private File video;
    private File cover;

    @Before
    public void start() throws Exception {
        server = MembersServer.start();
        ReflectionHelpers.setStaticField(AliyunOss.class, "oss", null);   // an earlier test's STS token
        // ButterKnife's click debouncing re-enables clicks from a main-looper message that an earlier test's reset dropped
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        SPUtils.get().put(AppConfig.TOKEN, "SV-TOKEN-M1001");
        SPUtils.get().put(AppConfig.USERID, "M1001");
        File dir = new File(Environment.getExternalStorageDirectory(), "Velteto/shot-videos");
        dir.mkdirs();
        video = new File(dir, "1766000000000.mp4");
        Files.write(video.toPath(), new byte[2048]);
        cover = new File(dir, "1766000000000.jpg");
    }

    /** The intent the recorder (VideoRecordFragment) sends once a video is recorded. */
    private PublicShortVideoActivity openPublish() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicShortVideoActivity.class)
                .putExtra("videoPath", video.getPath()).putExtra("name", 1766000000000L).putExtra("duration", 9000L)
                .putExtra("coverPath", cover.getPath()).putExtra("width_height", "720*1280");
        PublicShortVideoActivity publish = Robolectric.buildActivity(PublicShortVideoActivity.class, intent).setup().get();
        // written after the screen shows: ImageView's decoding of a file: URI closes its descriptor by a reflection
        // this JDK refuses without --add-opens
        try {
            Files.write(cover.toPath(), new byte[512]);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return publish;
    }

    private JsonObject shortVideo() {
        return server.data().getAsJsonObject("members").getAsJsonObject("shortVideo");
    }

    @Test
    public void aRecordedVideoIsPublishedWithItsCover() throws Exception {
        PublicShortVideoActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.title)).setText("  今日护肤分享 ");
        publish.findViewById(R.id.publicButton).performClick();
        for (int i = 0; i < 5 && !publish.isFinishing(); i++) {   // the OSS client's uploads take real time
            try {
                MembersServer.waitFor(publish::isFinishing);
            } catch (AssertionError notYet) {
                // wait on
            }
        }

        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = shortVideo().getAsJsonArray("videos").get(0).getAsJsonObject();
        assertEquals("今日护肤分享", stored.get("title").getAsString());
        assertEquals(9000, stored.get("duration").getAsInt());
        assertEquals("720*1280", stored.get("widthHeight").getAsString());
        assertTrue(stored.get("videoUrl").getAsString().endsWith("_M1001_0.mp4"));
        // the video, then the cover (the app sends the cover under the upload info it got for the video)
        assertEquals(2048, shortVideo().getAsJsonArray("objects").get(0).getAsJsonObject().get("size").getAsInt());
        assertEquals(512, shortVideo().getAsJsonArray("objects").get(1).getAsJsonObject().get("size").getAsInt());
    }

    @Test
    public void aTooLongTitleIsRefused() throws Exception {
        PublicShortVideoActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.title)).setText(new String(new char[101]).replace('\0', '长'));
        publish.findViewById(R.id.publicButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("标题内容过长", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertEquals(0, shortVideo().getAsJsonArray("objects").size());
    }

    /** The device's media library: the videos MediaStore lists. */
    public static class MediaLibrary extends android.content.ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args,
                                             String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[]{path, 40000L});
            return cursor;
        }
    }

    @Test
    public void aLocalVideoIsPickedTrimmedAndHandedToPublishing() throws Exception {
        MediaLibrary.path = video.getPath();
        Robolectric.setupContentProvider(MediaLibrary.class, "media");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "40000");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 720, 1280);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), format, new byte[4096]);

        // the recorder's "select a local video", once the server allows publishing
        SelectLocalVideoActivity select = Robolectric.buildActivity(SelectLocalVideoActivity.class,
                new Intent().putExtra("maxDuration", 15000)).setup().get();
        RecyclerView list = select.findViewById(R.id.videosRecyclerView);
        MembersServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("00:40", ((TextView) list.getChildAt(0).findViewById(R.id.duration)).getText().toString());
        list.getChildAt(0).findViewById(R.id.checkBox).performClick();
        select.findViewById(R.id.nextBtn).performClick();
        Intent edit = shadowOf(select).getNextStartedActivity();
        assertEquals(video.getPath(), edit.getStringExtra("videoPath"));

        VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, edit).setup().get();
        assertEquals("已选取15秒", ((TextView) editor.findViewById(R.id.videoShootTip)).getText().toString());
        editor.findViewById(R.id.next).performClick();
        MembersServer.waitFor(editor::isFinishing);
        Intent publish = shadowOf(editor).getNextStartedActivity();
        assertEquals(PublicShortVideoActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(15000, publish.getLongExtra("duration", 0));
        assertTrue(new File(publish.getStringExtra("videoPath")).exists());
        assertEquals("72*128", publish.getStringExtra("width_height"));
    }

    @Test
    public void aVideoIsRecordedAndHandedToPublishing() throws Exception {
        VideoRecordActivity host = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CaptureLayout capture = host.findViewById(R.id.captureLayout);
        MembersServer.waitFor(() -> {   // the anchor's record limit (15 s) has been read
            return ReflectionHelpers.<Integer>getField(capture, "duration") == 15000;
        });
        capture.getChildAt(0).performClick();   // the server allows another video today, recording starts
        MembersServer.waitFor(() -> ReflectionHelpers.<Boolean>getField(capture, "recording"));
        String recorded = ReflectionHelpers.getField(host.findViewById(R.id.cameraView), "videoFile");
        ShadowMediaMetadataRetriever.addFrame(recorded, 0, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        capture.getChildAt(0).performClick();

        Intent publish = shadowOf(host).getNextStartedActivity();
        assertEquals(PublicShortVideoActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(recorded, publish.getStringExtra("videoPath"));
        assertTrue(publish.getLongExtra("duration", 0) >= 3000);
        assertTrue(new File(publish.getStringExtra("coverPath")).exists());
    }

    @Test
    public void whoIsNoAnchorCannotRecord() throws Exception {
        SPUtils.get().put(AppConfig.TOKEN, "SV-TOKEN-M2001");
        VideoRecordActivity host = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        MembersServer.waitFor(host::isFinishing);
        assertEquals("您还不是主播，不能发布短视频", ShadowToast.getTextOfLatestToast());
    }
}
