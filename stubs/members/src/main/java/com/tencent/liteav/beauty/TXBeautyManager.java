/*
 * Stand-in for Tencent LiteAV's TXBeautyManager (com.tencent.liteav.beauty), whose served editions are
 * native-only; 002_com's live pushers (BaseLivePushFragment) call it. Written from those callers.
 */
package com.tencent.liteav.beauty;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps every beauty value the app sets, by the setter's name, as the video engine would apply it. */
public class TXBeautyManager {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private void put(String name, Object value) {
        values.put(name, value);
    }

    /** What the app has set so far (setter name without "set" -> last value). */
    public Map<String, Object> values() {
        return values;
    }

    public void setBeautyStyle(int style) { put("BeautyStyle", style); }
    public void setBeautyLevel(float level) { put("BeautyLevel", level); }
    public void setWhitenessLevel(float level) { put("WhitenessLevel", level); }
    public void setRuddyLevel(float level) { put("RuddyLevel", level); }
    public void setFilter(Bitmap image) { put("Filter", image); }
    public void setFilterStrength(float strength) { put("FilterStrength", strength); }
    public int setEyeScaleLevel(float level) { put("EyeScaleLevel", level); return 0; }
    public int setFaceSlimLevel(float level) { put("FaceSlimLevel", level); return 0; }
    public int setFaceVLevel(float level) { put("FaceVLevel", level); return 0; }
    public int setChinLevel(float level) { put("ChinLevel", level); return 0; }
    public int setFaceShortLevel(float level) { put("FaceShortLevel", level); return 0; }
    public int setNoseSlimLevel(float level) { put("NoseSlimLevel", level); return 0; }
    public int setEyeLightenLevel(float level) { put("EyeLightenLevel", level); return 0; }
    public int setToothWhitenLevel(float level) { put("ToothWhitenLevel", level); return 0; }
    public int setWrinkleRemoveLevel(float level) { put("WrinkleRemoveLevel", level); return 0; }
    public int setPounchRemoveLevel(float level) { put("PounchRemoveLevel", level); return 0; }
    public int setSmileLinesRemoveLevel(float level) { put("SmileLinesRemoveLevel", level); return 0; }
    public int setForeheadLevel(float level) { put("ForeheadLevel", level); return 0; }
    public int setEyeDistanceLevel(float level) { put("EyeDistanceLevel", level); return 0; }
    public int setEyeAngleLevel(float level) { put("EyeAngleLevel", level); return 0; }
    public int setMouthShapeLevel(float level) { put("MouthShapeLevel", level); return 0; }
    public int setNoseWingLevel(float level) { put("NoseWingLevel", level); return 0; }
    public int setNosePositionLevel(float level) { put("NosePositionLevel", level); return 0; }
    public int setLipsThicknessLevel(float level) { put("LipsThicknessLevel", level); return 0; }
    public int setFaceBeautyLevel(float level) { put("FaceBeautyLevel", level); return 0; }
    public void setMotionTmpl(String path) { put("MotionTmpl", path); }
    public void setMotionMute(boolean mute) { put("MotionMute", mute); }
    public int setGreenScreenFile(String path) { put("GreenScreenFile", path); return 0; }
}
