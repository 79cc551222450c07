/*
 * Stand-in for Tencent LiteAV's TXAudioEffectManager (com.tencent.liteav.audio), whose served editions
 * are native-only; 002_com's live pushers and BGMSettingDialog call it. Written from those callers.
 */
package com.tencent.liteav.audio;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plays background music by id as the engine does, without a sound device: a started piece reports
 * onStart (errCode -1 when the file can't be read), stays in {@link #playing()} until stopped, and
 * reports onComplete when stopped. Voice settings are kept as set.
 */
public class TXAudioEffectManager {
    public enum TXVoiceChangerType {
        TXLiveVoiceChangerType_0, TXLiveVoiceChangerType_1, TXLiveVoiceChangerType_2, TXLiveVoiceChangerType_3,
        TXLiveVoiceChangerType_4, TXLiveVoiceChangerType_5, TXLiveVoiceChangerType_6, TXLiveVoiceChangerType_7,
        TXLiveVoiceChangerType_8, TXLiveVoiceChangerType_9, TXLiveVoiceChangerType_10, TXLiveVoiceChangerType_11
    }

    public enum TXVoiceReverbType {
        TXLiveVoiceReverbType_0, TXLiveVoiceReverbType_1, TXLiveVoiceReverbType_2, TXLiveVoiceReverbType_3,
        TXLiveVoiceReverbType_4, TXLiveVoiceReverbType_5, TXLiveVoiceReverbType_6, TXLiveVoiceReverbType_7
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        public int loopCount;
        public boolean publish;
        public boolean isShortFile;
        public long startTimeMS;
        public long endTimeMS;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, TXMusicPlayObserver> observers = new HashMap<>();
    private final Map<Integer, AudioMusicParam> playing = new LinkedHashMap<>();
    private final Map<Integer, Boolean> paused = new HashMap<>();
    private final Map<String, Object> voice = new LinkedHashMap<>();

    /** Pieces now playing or paused, by id. */
    public Map<Integer, AudioMusicParam> playing() {
        return playing;
    }

    public boolean isPaused(int id) {
        return Boolean.TRUE.equals(paused.get(id));
    }

    /** Voice settings as set (setter name without "set" -> value). */
    public Map<String, Object> voice() {
        return voice;
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        if (observer == null) observers.remove(id);
        else observers.put(id, observer);
    }

    public boolean startPlayMusic(AudioMusicParam param) {
        boolean readable = param.path != null && new File(param.path).canRead();
        if (readable) {
            playing.put(param.id, param);
            paused.put(param.id, false);
        }
        int id = param.id;
        long duration = getMusicDurationInMS(param.path);
        main.post(() -> {
            TXMusicPlayObserver o = observers.get(id);
            if (o == null) return;
            o.onStart(id, readable ? 0 : -1);
            if (readable) o.onPlayProgress(id, 0, duration);
        });
        return readable;
    }

    public void stopPlayMusic(int id) {
        if (playing.remove(id) == null) return;
        paused.remove(id);
        main.post(() -> {
            TXMusicPlayObserver o = observers.get(id);
            if (o != null) o.onComplete(id, 0);
        });
    }

    public void pausePlayMusic(int id) {
        if (playing.containsKey(id)) paused.put(id, true);
    }

    public void resumePlayMusic(int id) {
        if (playing.containsKey(id)) paused.put(id, false);
    }

    public long getMusicDurationInMS(String path) {
        if (path == null || !new File(path).canRead()) return 0;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try { r.release(); } catch (Exception ignored) { }
        }
    }

    public void setAllMusicVolume(int volume) { voice.put("AllMusicVolume", volume); }
    public void setVoiceCaptureVolume(int volume) { voice.put("VoiceCaptureVolume", volume); }
    public void setMusicPitch(int id, float pitch) { voice.put("MusicPitch", pitch); }
    public void setVoiceChangerType(TXVoiceChangerType type) { voice.put("VoiceChangerType", type); }
    public void setVoiceReverbType(TXVoiceReverbType type) { voice.put("VoiceReverbType", type); }
}
