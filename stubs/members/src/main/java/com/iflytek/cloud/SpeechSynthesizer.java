// Stand-in for the iFlytek speech SDK's com.iflytek.cloud.SpeechSynthesizer (cloud text-to-speech).
// Nothing is played here: a text is "spoken" at once (begin, progress 100, completed) and kept in spokenTexts.
package com.iflytek.cloud;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    private final Map<String, String> params = new HashMap<>();
    private final List<String> spokenTexts = new ArrayList<>();
    private SynthesizerListener listener;
    private boolean paused;

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        if (SpeechUtility.getUtility() == null) return null;
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (initListener != null) initListener.onInit(0);
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) params.remove(key);
        else params.put(key, value);
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startSpeaking(String text, SynthesizerListener synthesizerListener) {
        spokenTexts.add(text);
        listener = synthesizerListener;
        paused = false;
        listener.onSpeakBegin();
        listener.onSpeakProgress(100, 0, text.length());
        listener = null;
        synthesizerListener.onCompleted(null);
        return 0;
    }

    public boolean isSpeaking() {
        return listener != null && !paused;
    }

    public void pauseSpeaking() {
        if (listener != null) {
            paused = true;
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        if (listener != null && paused) {
            paused = false;
            listener.onSpeakResumed();
        }
    }

    public void stopSpeaking() {
        listener = null;
        paused = false;
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }

    public List<String> spokenTexts() {
        return new ArrayList<>(spokenTexts);
    }
}
