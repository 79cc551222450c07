/*
 * Wraps a Media3 PlayerView around an ExoPlayer that it builds for each URL: HLS for addresses
 * ending in .m3u8, MP4 otherwise. setUrlAndPrepare releases any earlier player, builds the new
 * one, attaches it with the controller hidden and prepares it. The inner listener forwards
 * playback states, first-frame rendering and mapped error codes to one optional PlayListener.
 * Playback can start on its own once the player is ready, and a repeating one-second post reports
 * position, with seek and duration also in seconds.
 */
package com.velteto.accompanying.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

public class OnlyPlayView extends PlayerView {


    /**
     * Callback for a host screen: playState gets ExoPlayer states plus 5 for the first frame,
     * playPosition gets seconds, and errorState gets 1 to 4.
     */
    public interface PlayListener {
        void playState(int state);

        void playPosition(long position);

        void errorState(int state);
    }


    private ExoPlayer exoPlayer;
    private final ComponentListener componentListener = new ComponentListener();
    private PlayListener playListener;

    /**
     * Read on each transition to STATE_READY and set again by every setUrlAndPrepare call.
     */
    private boolean autoPlay = false;

    public OnlyPlayView(Context context) {
        super(context);
    }

    public OnlyPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setUrlAndPrepare(String url, boolean isAutoPlay) {
        Log.d("Solmelix", "播放地址-->" + url);

        this.autoPlay = isAutoPlay;
        // Must run before createMediaSource replaces exoPlayer; after that the old instance can no
        // longer be reached to release it.
        onDestroy();  //重新播放时先释放上一个播放器
        createMediaSource(url);

        setPlayer(exoPlayer);
        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        setUseController(false);  //隐藏控制项
        exoPlayer.addListener(componentListener);
        exoPlayer.prepare();

        startListenerPosition();
    }

    /**
     * Any mode other than 1 selects cropping; exoPlayer must already exist, so this works only
     * after createMediaSource has built it.
     */
    public void setVideoScalingMode(int mode) {
        if (mode == 1) {
            exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        } else {
            exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        }
    }


    public void setPlayListener(PlayListener listener) {
        this.playListener = listener;
    }


    /**
     * An inner class so it can read playListener, autoPlay and exoPlayer of the enclosing view;
     * one instance is reused across players and detached in onDestroy.
     */
    public class ComponentListener implements Player.Listener {


        @Override
        public void onRenderedFirstFrame() {
            Player.Listener.super.onRenderedFirstFrame();
            if (playListener != null) {
                // 5 goes through the same callback as ExoPlayer states, so listeners must tell it
                // apart from them.
                playListener.playState(5);  //视频加载完成，应该去除等待View
            }
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            Player.Listener.super.onVideoSizeChanged(videoSize);
            Log.d("Solmelix", "视频宽高-->" + videoSize.width + "x" + videoSize.height);
        }


        @Override
        public void onPlayerError(PlaybackException error) {
            Player.Listener.super.onPlayerError(error);
            Log.d("Solmelix", "视频播放失败-->" + error.toString());

            if (playListener != null) {
                // Overall or connection timeouts give 1, file not found gives 2, blocked cleartext
                // HTTP gives 3, and every other code gives 4.
                switch (error.errorCode) {
                    case PlaybackException.ERROR_CODE_TIMEOUT:
                    case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT:
                        playListener.errorState(1);
                        break;
                    case PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND:
                        playListener.errorState(2);
                        break;
                    case PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED:
                        playListener.errorState(3);
                        break;
                    default:
                        playListener.errorState(4);
                        break;
                }
            }

        }


        @Override
        public void onPlaybackStateChanged(int playbackState) {
            Player.Listener.super.onPlaybackStateChanged(playbackState);
            if (playListener != null) {
                playListener.playState(playbackState);  //具体的状态
            }


            if (playbackState == Player.STATE_IDLE) {
                Log.d("Solmelix", "视频准备完成，开始缓冲");
            }
            if (playbackState == Player.STATE_BUFFERING) {
                Log.d("Solmelix", "视频缓冲中...");
            }
            if (playbackState == Player.STATE_READY) {
                Log.d("Solmelix", "视频缓冲中完毕，可以开始播放");
                // This runs on every entry to READY, not only the first, so with autoPlay on, a
                // paused player that rebuffers after a seek starts playing again.
                if (autoPlay) {
                    exoPlayer.play();
                }
            }
            if (playbackState == Player.STATE_ENDED) {
                Log.d("Solmelix", "视频播放结束");
            }
        }


    }


    private void createMediaSource(String url) {
        // The suffix test is case sensitive and covers the whole string, so an address such as
        // list.m3u8?t=1 takes the MP4 branch.
        if (url.endsWith(".m3u8")) {
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(url)
                    .setMimeType(MimeTypes.APPLICATION_M3U8)
                    .build();

            DefaultTrackSelector trackSelector = new DefaultTrackSelector(getContext());

            trackSelector.buildUponParameters()
                    .setAllowMultipleAdaptiveSelections(true)
                    .setAllowVideoMixedMimeTypeAdaptiveness(true)
                    .setAllowAudioMixedMimeTypeAdaptiveness(true);


            exoPlayer = new ExoPlayer.Builder(getContext())
                    .setTrackSelector(trackSelector)
                    .build();

            // The meter observes the HTTP data source's transfers through setTransferListener and
            // keeps its estimate when the network type changes.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(getContext())
                    .setResetOnNetworkTypeChange(false)
                    .build();

            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
            dataSourceFactory.setUserAgent(Util.getUserAgent(getContext(), "Solmelix-Player"));
            dataSourceFactory.setTransferListener(bandwidthMeter);

            // Lets transport-stream video start decoding at keyframes that are not IDR frames, and
            // exposes CEA-608 captions even when the playlist declares none.
            DefaultHlsExtractorFactory extractorFactory = new DefaultHlsExtractorFactory(
                    DefaultTsPayloadReaderFactory.FLAG_ALLOW_NON_IDR_KEYFRAMES
                    , true);


            HlsMediaSource.Factory mediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
            // With chunkless preparation off, formats are learned by loading media segments rather
            // than taken from playlist attributes alone.
            mediaSourceFactory.setAllowChunklessPreparation(false);
            mediaSourceFactory.setExtractorFactory(extractorFactory);
            HlsMediaSource mediaSource = mediaSourceFactory.createMediaSource(mediaItem);
            exoPlayer.addMediaSource(mediaSource);

            setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        } else {
            exoPlayer = new ExoPlayer.Builder(getContext()).build();
            MediaItem mediaItem = new MediaItem.Builder()
                    .setUri(url)
                    .setMimeType(MimeTypes.VIDEO_MP4)
                    .build();
            exoPlayer.addMediaItem(mediaItem);

            setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        }

    }

    /**
     * Despite its name, this overload only resumes the existing player; it does nothing until the
     * URL overload has built one.
     */
    public void setUrlAndPrepare() {
        if (exoPlayer == null) {
            return;
        }
        if (!exoPlayer.isPlaying()) {
            exoPlayer.play();
        }
    }

    public void pause() {
        if (exoPlayer == null) {
            return;
        }
        if (exoPlayer.isPlaying()) {
            exoPlayer.pause();
        }
    }

    public void seekTo(long position) {
        if (exoPlayer == null) {
            return;
        }
        // Takes seconds; for example, 90 becomes 90000 ms.
        exoPlayer.seekTo(position * 1000);
    }

    public long duration() {
        if (exoPlayer == null) return 0;
        // Returns whole seconds, truncated; for example, 125500 ms gives 125.
        return exoPlayer.getDuration() / 1000;
    }

    public void startListenerPosition() {
        // Each run reports the position and schedules the next run 1000 ms later; once
        // playListener is null the chain stops, and a later call starts it again.
        postDelayed(() -> {
            if (playListener != null) {
                playListener.playPosition(exoPlayer.getCurrentPosition() / 1000);
                startListenerPosition();
            }
        }, 1000);
    }

    public void onDestroy() {
        if (exoPlayer == null) {
            return;
        }
        // Stopping the player and removing the listener before release means the shared listener
        // gets no more events from this player.
        exoPlayer.stop();
        exoPlayer.removeListener(componentListener);
        exoPlayer.release();
    }
}
