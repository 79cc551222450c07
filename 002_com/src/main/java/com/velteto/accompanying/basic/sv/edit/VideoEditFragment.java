package com.velteto.accompanying.basic.sv.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.utils.FileUtils;
import com.velteto.accompanying.base.utils.ImageUtils;
import com.velteto.accompanying.base.utils.ScreenUtils;
import com.velteto.accompanying.basic.R;
import com.velteto.accompanying.basic.R2;
import com.velteto.accompanying.basic.sv.PublicShortVideoActivity;
import com.velteto.accompanying.basic.sv.edit.model.VideoEditInfo;
import com.velteto.accompanying.basic.sv.edit.utls.VideoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 裁剪本地视频：滑动缩略图选择起点，截取不超过 maxRecordTime 的一段，生成封面后去发布
 */
public class VideoEditFragment extends NewBaseFragment implements TextureView.SurfaceTextureListener {

    private static final int THUMB_COUNT_PER_SCREEN = 10;

    @BindView(R2.id.statusBarView)
    View statusBarView;
    @BindView(R2.id.videoTextureView)
    TextureView videoTextureView;
    @BindView(R2.id.thumbListView)
    RecyclerView thumbListView;
    @BindView(R2.id.seekBarLayout)
    LinearLayout seekBarLayout;
    @BindView(R2.id.positionIcon)
    ImageView positionIcon;
    @BindView(R2.id.playImage)
    ImageView playImage;
    @BindView(R2.id.videoShootTip)
    TextView videoShootTip;

    private String videoPath;
    private long name;
    private int maxRecordTime;
    private long duration;
    private long startMs;
    private int scrolledX;
    private MediaPlayer mediaPlayer;
    private final ArrayList<VideoEditInfo> thumbs = new ArrayList<>();

    public static VideoEditFragment getInstance(String videoPath, long name, int maxRecordTime) {
        VideoEditFragment fragment = new VideoEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("videoPath", videoPath);
        bundle.putLong("name", name);
        bundle.putInt("maxRecordTime", maxRecordTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R2.id.videoTextureView)
    void videoTextureViewClick() {
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playImage.setVisibility(View.VISIBLE);
        } else {
            mediaPlayer.start();
            playImage.setVisibility(View.GONE);
        }
    }

    @OnClick(R2.id.backImage)
    void back() {
        finishActivity();
    }

    @OnClick(R2.id.next)
    void next() {
        long endMs = Math.min(duration, startMs + maxRecordTime);
        File dir = new File(Environment.getExternalStorageDirectory(), "Velteto/shot-videos");
        dir.mkdirs();
        File out = new File(dir, name + ".mp4");
        showWaitingDialog();
        new Thread(() -> {
            File cover = null;
            try {
                VideoUtils.trimVideo(videoPath, out.getPath(), startMs, endMs);
                cover = FileUtils.saveVideoFirstFrame(name, frameAt(startMs));
            } catch (Exception e) {
                out.delete();
            }
            File coverFile = cover;
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                dismissWaitingDialog();
                if (!out.exists() || coverFile == null) {
                    showToast("视频裁剪失败");
                    return;
                }
                Intent intent = new Intent(getActivity(), PublicShortVideoActivity.class);
                intent.putExtra("videoPath", out.getPath());
                intent.putExtra("name", name);
                intent.putExtra("duration", endMs - startMs);
                intent.putExtra("coverPath", coverFile.getAbsolutePath());
                intent.putExtra("width_height", ImageUtils.getPicWH(coverFile.getAbsolutePath()));
                startActivity(intent);
                finishActivity();
            });
        }).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_edit;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(getActivity());
        statusBarView.setLayoutParams(layoutParams);
        videoPath = getArguments().getString("videoPath");
        name = getArguments().getLong("name");
        maxRecordTime = getArguments().getInt("maxRecordTime");

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            duration = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        long step = Math.max(1000, maxRecordTime / THUMB_COUNT_PER_SCREEN);
        for (long t = 0; t < duration; t += step) {
            VideoEditInfo info = new VideoEditInfo();
            info.path = videoPath;
            info.time = t;
            thumbs.add(info);
        }
        videoShootTip.setText(String.format(Locale.CHINESE, "已选取%d秒", Math.min(duration, maxRecordTime) / 1000));

        int thumbWidth = ScreenUtils.screenWith(getActivity()) / THUMB_COUNT_PER_SCREEN;
        thumbListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        thumbListView.setAdapter(new ThumbAdapter(thumbWidth));
        thumbListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrolledX += dx;
                long msPerPixel = step / Math.max(1, thumbWidth);
                startMs = Math.max(0, Math.min(duration - Math.min(duration, maxRecordTime), scrolledX * msPerPixel));
                if (mediaPlayer != null) mediaPlayer.seekTo((int) startMs);
            }
        });
        videoTextureView.setSurfaceTextureListener(this);
    }

    private Bitmap frameAt(long timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setSurface(new Surface(surface));
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.seekTo((int) startMs);
                mp.start();
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }

    private class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int width;

        ThumbAdapter(int width) {
            this.width = width;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageBitmap(frameAt(thumbs.get(position).time));
        }

        @Override
        public int getItemCount() {
            return thumbs.size();
        }
    }
}
