package com.velteto.lib.rolmexselectfile.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velteto.accompanying.activity.MembersServer;
import com.velteto.accompanying.basic.oa.OaLoginActivity;
import com.velteto.accompanying.basic.oa.OaWebTest;
import com.velteto.lib.rolmexselectfile.PhotoSelectBuilder;
import com.velteto.lib.rolmexselectfile.R;
import com.velteto.lib.rolmexselectfile.modle.PhotoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The picker as the OA web screen's file chooser opens it, on the device's media store (a provider here). */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    private static File a, b, video;

    /** The device's media store: the photos and the video this test puts on the card. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            boolean videos = uri.getPath().contains("/video/");
            File[] files = videos ? new File[]{video} : new File[]{a, b};
            for (int i = 0; i < files.length; i++) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    switch (projection[k]) {
                        case "_id": row[k] = i + 1; break;
                        case "bucket_id": row[k] = 7; break;
                        case "bucket_display_name": row[k] = "Camera"; break;
                        case "_data": row[k] = files[i].getPath(); break;
                        case "duration": row[k] = 5000L; break;
                        default: row[k] = 0;
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private OaLoginActivity oa;
    private Uri[] picked;
    private Intent toPicker;

    @Before
    public void media() throws Exception {
        MembersServer.start();
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        a = new File(dcim, "a.png");
        b = new File(dcim, "b.png");
        video = new File(dcim, "v.mp4");
        Files.write(a.toPath(), OaWebTest.png());
        Files.write(b.toPath(), OaWebTest.png());
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        oa = Robolectric.buildActivity(OaLoginActivity.class).setup().get();
    }

    /** The OA page's file input: the screen opens the picker for one photo. */
    private ActivityPhotoSelect openFromTheOaPage() throws Exception {
        WebView webView = oa.findViewById(com.velteto.accompanying.basic.R.id.webView);
        ValueCallback<Uri[]> callback = value -> picked = value;
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        toPicker = shadowOf(oa).getNextStartedActivityForResult().intent;
        assertEquals(1, toPicker.getIntExtra("maxSelect", 0));
        return open(toPicker, 2);
    }

    private ActivityPhotoSelect open(Intent intent, int items) throws Exception {
        ActivityPhotoSelect picker = Robolectric.buildActivity(ActivityPhotoSelect.class, intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.gv_photo_list);
        MembersServer.waitFor(() -> grid.getAdapter().getItemCount() == items && grid.getChildCount() == items);
        return picker;
    }

    private static View item(ActivityPhotoSelect picker, int position, int id) {
        RecyclerView grid = picker.findViewById(R.id.gv_photo_list);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void picksAPhotoForThePageAndRefusesMoreThanTheMaximum() throws Exception {
        ActivityPhotoSelect picker = openFromTheOaPage();
        item(picker, 0, R.id.iv_check).performClick();
        assertEquals("预览( 1 )", ((TextView) picker.findViewById(R.id.iv_preview)).getText().toString());
        item(picker, 1, R.id.iv_check).performClick();
        assertEquals("最多只能选取 1 张", ShadowToast.getTextOfLatestToast());

        picker.findViewById(R.id.iv_sure).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(oa).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertArrayEquals(new Uri[]{Uri.fromFile(a)}, picked);
    }

    @Test
    public void returnsTheSquareCropOfTheTappedPhoto() throws Exception {
        new PhotoSelectBuilder().setCrop(true).maxSelect(1).open(oa, 4);
        ActivityPhotoSelect picker = open(shadowOf(oa).getNextStartedActivityForResult().intent, 2);
        item(picker, 0, R.id.iv_thumb).performClick();
        assertTrue(picker.isFinishing());
        List<PhotoInfo> result = (List<PhotoInfo>) shadowOf(picker).getResultIntent().getSerializableExtra(PhotoSelectBuilder.Companion.getRESULT_SELECTED());
        File cropped = new File(picker.getCacheDir(), "cropped");
        assertEquals(cropped.getPath(), result.get(0).getPhotoPath());
        assertTrue(cropped.length() > 0);
    }

    @Test
    public void previewsThePickedPhoto() throws Exception {
        ActivityPhotoSelect picker = openFromTheOaPage();
        item(picker, 1, R.id.iv_check).performClick();
        picker.findViewById(R.id.iv_preview).performClick();
        ActivityPreView preview = Robolectric.buildActivity(ActivityPreView.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        assertEquals("1/1", preview.getTitle().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, preview.findViewById(R.id.play_img).getVisibility());
        assertTrue(preview.findViewById(R.id.imageView).isShown());
    }

    @Test
    public void playsAPickedVideo() throws Exception {
        new PhotoSelectBuilder().loadModle(2).maxSelect(1).open(oa, 3);
        ActivityPhotoSelect picker = open(shadowOf(oa).getNextStartedActivityForResult().intent, 1);
        assertEquals("00:05", ((TextView) item(picker, 0, R.id.video_duration)).getText().toString());
        item(picker, 0, R.id.iv_thumb).performClick();
        ActivityPreView preview = Robolectric.buildActivity(ActivityPreView.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        preview.findViewById(R.id.play_img).performClick();

        Intent play = shadowOf(preview).getNextStartedActivity();
        assertEquals(video.getPath(), play.getStringExtra("videoPath"));
        ActivityVideoPlay player = Robolectric.buildActivity(ActivityVideoPlay.class, play).setup().get();
        android.widget.VideoView surface = (android.widget.VideoView) ((android.view.ViewGroup) player.findViewById(R.id.videoView)).getChildAt(0);
        assertEquals(video.getPath(), shadowOf(surface).getVideoURIString());
        shadowOf(surface).getOnPreparedListener().onPrepared(null);   // the device's player has the file ready
        assertTrue(surface.isPlaying());
    }
}
