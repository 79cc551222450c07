/*
 * Base class for live-streaming push screens. It keeps a local copy of every audio-effect and
 * beauty setting and forwards each change to the SDK managers that subclasses supply through
 * getAudioEffectManager and getBeautyManager. Each setter first stores its value in a public
 * field, then calls the matching manager method, and the face and beauty-level setters also record
 * a display name in last_choose_name. A one-second Timer counts elapsed seconds and hands
 * formatted text to the subclass's setTimer on the UI thread, and a blinking alpha animation can
 * run alongside it. Display rotation is mapped to changeScreen, and onDestroy stops the timer and
 * resets every setting through the same setters, so both managers must still be reachable at that
 * point.
 */
package com.velteto.accompanying.live.fragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Surface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.velteto.accompanying.base.fragment.NewBaseFragment;
import com.velteto.accompanying.base.utils.DateUtils;
import com.velteto.accompanying.live.R;
import com.tencent.liteav.audio.TXAudioEffectManager;
import com.tencent.liteav.beauty.TXBeautyManager;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseLivePushFragment extends NewBaseFragment {
    /**
     * Elapsed seconds since the last startTimer call, incremented once per tick on the Timer's
     * background thread.
     */
    private long mills = 0;
    /**
     * Null whenever no count is running; startTimer checks it so a second task is never scheduled.
     */
    private Timer timer;
    /**
     * Holds only the most recent animation from startAlpha, and stopAlpha can cancel only that
     * one.
     */
    private AlphaAnimation alphaAnimation;

    public int camera_type = 1;
    /**
     * The public fields below keep the last value passed to each setter, so the current settings
     * can be read back without querying the SDK managers.
     */
    public float filterLevel = 0;//美颜视图参数
    public int filterResourceId = 0;
    public String bgmName, bgmPath;
    public boolean bgmIsPlaying = false;
    public boolean bgmIsPause = false;
    /**
     * Both volumes start at 50, and setClearAll restores 50 by plain assignment without calling
     * setBgmVolume or setMicVolume.
     */
    public int bgmVolume = 50;
    public int micVolume = 50;
    public float bgmPitch = 0;
    public int voiceChangerType = 0;
    public int reverbType = 0;
    /**
     * Display name of the most recently changed beauty option; every face or level setter
     * overwrites it with its own string resource.
     */
    public String last_choose_name = "";
    public int beautyLevel_0 = 0;
    public int beautyLevel_1 = 0;
    public int beautyLevel_2 = 0;
    public int whiteningLevel = 0;
    public int ruddyLevel = 0;
    public int eyeScaleLevel = 0;
    public int faceSlimLevel = 0;
    public int faceVLevel = 0;
    public int chinLevel = 0;
    public int faceShortlevel = 0;
    public int noseSlimLevel = 0;
    public int eyeLightenLevel = 0;
    public int toothWhitenLevel = 0;
    public int wrinkleRemoveLevel = 0;
    public int pounchRemoveLevel = 0;
    public int smileLinesRemoveLevel = 0;
    public int foreheadLevel = 0;
    public int eyeDistanceLevel = 0;
    public int eyeAngleLevel = 0;
    public int mouthShapeLevel = 0;
    public int noseWingLevel = 0;
    public int nosePositionLevel = 0;
    public int lipsThicknessLevel = 0;
    public int faceBeautyLevel = 0;
    public String MotionPath;
    public String GreenScreenPath;


    //用于清除所有数据
    public void setClearAll(){
        // Where the SDK must also hear the default, the reset goes through the setter rather than
        // the field, so both managers receive the zero values.
        mills = 0;
        camera_type = 1;
        setFilterLevel(0);
        setFilterResourceId(0);
        bgmIsPlaying = false;
        bgmIsPause = false;
        bgmVolume = 50;
        micVolume = 50;
        setBgmPitch(0);
        voiceChangerType = 0;
        reverbType = 0;
        last_choose_name = "";

        // Called in the order 0, 1, 2, so the engine ends up with beauty style 2 at level 0.
        setBeautyLevel_0(0);
        setBeautyLevel_1(0);
        setBeautyLevel_2(0);
        setWhiteningLevel(0);
        setRuddyLevel(0);
        setEyeScaleLevel(0);
        setFaceSlimLevel(0);
        setFaceVLevel(0);
        setChinLevel(0);
        setFaceShortLevel(0);
        setNoseSlimLevel(0);
        setEyeLightenLevel(0);
        setToothWhitenLevel(0);
        setWrinkleRemoveLevel(0);
        setPounchRemoveLevel(0);
        setSmileLinesRemoveLevel(0);
        setForeheadLevel(0);
        setEyeDistanceLevel(0);
        setEyeAngleLevel(0);
        setMouthShapeLevel(0);
        setNoseWingLevel(0);
        setNosePositionLevel(0);
        setLipsThicknessLevel(0);
        setFaceBeautyLevel(0);
        // This second reset is needed because every setter above rewrote last_choose_name with its
        // own resource string.
        last_choose_name = "";

        // Empty paths are sent to the SDK for both the motion template and the green-screen file.
        setMotionTmpl("");
        setGreenScreenFile("");
    }

    //开始计时
    public void startTimer() {
        // The count is zeroed even when a timer already exists, so a second call restarts the
        // displayed time without adding another task.
        mills = 0;
        if (timer != null) return;
        timer = new Timer();
        // The first tick comes after 1000 ms and then every 1000 ms, so mills counts whole
        // seconds; after 90 ticks setTimer receives DateUtils.getTimeFrom(90).
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mills++;
                // The TimerTask runs off the main thread, so the text is posted with runOnUiThread
                // before the view-updating setTimer runs.
                getActivity().runOnUiThread(() -> setTimer(DateUtils.getTimeFrom(mills)));
            }
        }, 1000, 1000);
    }
    //设置计时文本UI
    public abstract void setTimer(String text);
    //取消计时
    public void cancelTimer() {
        // A cancelled java.util.Timer cannot be scheduled again, so the field is nulled to let the
        // next startTimer create a fresh one.
        if (timer != null) timer.cancel();
        timer = null;
        // Stopping the count also stops the blink started by startAlpha.
        stopAlpha();
    }

    public void startAlpha(View view) {
        // Fades from opaque to transparent over 1000 ms, REVERSE plays it back to opaque, and
        // INFINITE repeats the cycle until stopAlpha cancels it. Each call replaces the stored
        // animation object.
        alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(alphaAnimation);
    }

    public void stopAlpha() {
        // Does nothing if startAlpha has never been called.
        if (alphaAnimation != null) alphaAnimation.cancel();
    }

    //***********************************音乐*******************************************

    public void setBGM(String name, String path) {
        // Only records the track; nothing is sent to the audio manager here.
        bgmName = name;
        bgmPath = path;
    }

    /**
     * Every audio setter below dereferences this result, so it must return a live manager whenever
     * a setting changes, including during onDestroy.
     */
    public abstract TXAudioEffectManager getAudioEffectManager();

    /**
     * The same value is stored and applied to all music through setAllMusicVolume.
     */
    public void setBgmVolume(int bgmVolume) {
        this.bgmVolume = bgmVolume;
        getAudioEffectManager().setAllMusicVolume(bgmVolume);
    }

    public void setMicVolume(int micVolume) {
        this.micVolume = micVolume;
        getAudioEffectManager().setVoiceCaptureVolume(micVolume);
    }

    public void setBgmPitch(float bgmPitch) {
        this.bgmPitch = bgmPitch;
        getAudioEffectManager().setMusicPitch(0, bgmPitch);
    }

    /**
     * Values 1 to 11 map to the enum constant with the same number, while 0, negatives and
     * anything above 11 fall to TXLiveVoiceChangerType_0. The raw int is still stored as given, so
     * 12 is kept in the field while the engine receives _0.
     */
    public void setVoiceChangerType(int voiceChangerType) {
        this.voiceChangerType = voiceChangerType;
        TXAudioEffectManager.TXVoiceChangerType type;
        switch (voiceChangerType) {
            case 1:
                type = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_1;
                break;
            case 2:
                type = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_2;
                break;
            case 3:
                type = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_3;
                break;
            case 4:
                type = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_4;
                break;
            case 5:
                type = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_5;
                break;
            case 6:
                type = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_6;
                break;
            case 7:
                type = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_7;
                break;
            case 8:
                type = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_8;
                break;
            case 9:
                type = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_9;
                break;
            case 10:
                type = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_10;
                break;
            case 11:
                type = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_11;
                break;
            default:
                type = TXAudioEffectManager.TXVoiceChangerType.TXLiveVoiceChangerType_0;
                break;
        }
        getAudioEffectManager().setVoiceChangerType(type);
    }

    /**
     * Values 1 to 7 map to the matching reverb constant; every other value, 0 included, sends
     * TXLiveVoiceReverbType_0 while the raw int stays in the field.
     */
    public void setReverbType(int reverbType) {
        this.reverbType = reverbType;
        TXAudioEffectManager.TXVoiceReverbType type;
        switch (reverbType) {
            case 1:
                type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_1;
                break;
            case 2:
                type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_2;
                break;
            case 3:
                type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_3;
                break;
            case 4:
                type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_4;
                break;
            case 5:
                type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_5;
                break;
            case 6:
                type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_6;
                break;
            case 7:
                type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_7;
                break;
            default:
                type = TXAudioEffectManager.TXVoiceReverbType.TXLiveVoiceReverbType_0;
                break;
        }
        getAudioEffectManager().setVoiceReverbType(type);
    }

    //***********************************美颜*******************************************

    public abstract TXBeautyManager getBeautyManager();


    /**
     * -1 clears the filter; any other value is treated as a drawable resource id and decoded into
     * a Bitmap on the calling thread. BitmapFactory.decodeResource returns null when it cannot
     * decode the id, and that null is then passed to setFilter as well.
     */
    public void setFilterResourceId(int filterResourceId) {
        this.filterResourceId = filterResourceId;
        if (filterResourceId == -1)
            getBeautyManager().setFilter(null);
        else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), filterResourceId);
            getBeautyManager().setFilter(bitmap);
        }
    }

    /**
     * The float strength is stored and forwarded unchanged; setClearAll passes 0.
     */
    public void setFilterLevel(float filterLevel) {
        this.filterLevel = filterLevel;
        getBeautyManager().setFilterStrength(filterLevel);
    }

    /**
     * The three beauty-level setters share one level slot in the engine. Each selects its style
     * index (0, 1 or 2) before setting the level, so only the one called last is in effect, while
     * each field keeps its own slider value.
     */
    public void setBeautyLevel_0(int beautyLevel) {
        this.beautyLevel_0 = beautyLevel;
        getBeautyManager().setBeautyStyle(0);
        getBeautyManager().setBeautyLevel(beautyLevel_0);
        last_choose_name = getResources().getString(R.string.beauty_guanghua);
    }

    public void setBeautyLevel_1(int beautyLevel) {
        this.beautyLevel_1 = beautyLevel;
        getBeautyManager().setBeautyStyle(1);
        getBeautyManager().setBeautyLevel(beautyLevel_1);
        last_choose_name = getResources().getString(R.string.beauty_ziran);
    }

    public void setBeautyLevel_2(int beautyLevel) {
        this.beautyLevel_2 = beautyLevel;
        getBeautyManager().setBeautyStyle(2);
        getBeautyManager().setBeautyLevel(beautyLevel_2);
        last_choose_name = getResources().getString(R.string.beauty_tiantainptu);
    }

    /**
     * Each setter from here on follows one pattern: store the field, call the manager method of
     * the same name with the value, then put that option's string resource into last_choose_name.
     */
    public void setWhiteningLevel(int whiteningLevel) {
        this.whiteningLevel = whiteningLevel;
        getBeautyManager().setWhitenessLevel(whiteningLevel);
        last_choose_name = getResources().getString(R.string.beauty_meibai);
    }

    public void setRuddyLevel(int ruddyLevel) {
        this.ruddyLevel = ruddyLevel;
        getBeautyManager().setRuddyLevel(ruddyLevel);
        last_choose_name = getResources().getString(R.string.beauty_hongrun);
    }

    public void setEyeScaleLevel(int eyeScaleLevel) {
        this.eyeScaleLevel = eyeScaleLevel;
        getBeautyManager().setEyeScaleLevel(eyeScaleLevel);
        last_choose_name = getResources().getString(R.string.beauty_dayan);
    }

    public void setFaceSlimLevel(int faceSlimLevel) {
        this.faceSlimLevel = faceSlimLevel;
        getBeautyManager().setFaceSlimLevel(faceSlimLevel);
        last_choose_name = getResources().getString(R.string.beauty_shoulian);
    }

    public void setFaceVLevel(int faceVLevel) {
        this.faceVLevel = faceVLevel;
        getBeautyManager().setFaceVLevel(faceVLevel);
        last_choose_name = getResources().getString(R.string.beauty_vlian);
    }

    public void setChinLevel(int chinLevel) {
        this.chinLevel = chinLevel;
        getBeautyManager().setChinLevel(chinLevel);
        last_choose_name = getResources().getString(R.string.beauty_xiaba);
    }


    /**
     * The field is spelled faceShortlevel while the setter and the manager method use
     * FaceShortLevel; setClearAll resets it through this setter.
     */
    public void setFaceShortLevel(int faceShortlevel) {
        this.faceShortlevel = faceShortlevel;
        getBeautyManager().setFaceShortLevel(faceShortlevel);
        last_choose_name = getResources().getString(R.string.beauty_duanlian);
    }

    public void setNoseSlimLevel(int noseSlimLevel) {
        this.noseSlimLevel = noseSlimLevel;
        getBeautyManager().setNoseSlimLevel(noseSlimLevel);
        last_choose_name = getResources().getString(R.string.beauty_shoubi);
    }

    public void setEyeLightenLevel(int eyeLightenLevel) {
        this.eyeLightenLevel = eyeLightenLevel;
        getBeautyManager().setEyeLightenLevel(eyeLightenLevel);
        last_choose_name = getResources().getString(R.string.beauty_liangyan);
    }

    public void setToothWhitenLevel(int toothWhitenLevel) {
        this.toothWhitenLevel = toothWhitenLevel;
        getBeautyManager().setToothWhitenLevel(toothWhitenLevel);
        last_choose_name = getResources().getString(R.string.beauty_baiya);
    }

    public void setWrinkleRemoveLevel(int wrinkleRemoveLevel) {
        this.wrinkleRemoveLevel = wrinkleRemoveLevel;
        getBeautyManager().setWrinkleRemoveLevel(wrinkleRemoveLevel);
        last_choose_name = getResources().getString(R.string.beauty_quzhou);
    }

    public void setPounchRemoveLevel(int pounchRemoveLevel) {
        this.pounchRemoveLevel = pounchRemoveLevel;
        getBeautyManager().setPounchRemoveLevel(pounchRemoveLevel);
        last_choose_name = getResources().getString(R.string.beauty_quzhouyan);
    }

    public void setSmileLinesRemoveLevel(int smileLinesRemoveLevel) {
        this.smileLinesRemoveLevel = smileLinesRemoveLevel;
        getBeautyManager().setSmileLinesRemoveLevel(smileLinesRemoveLevel);
        last_choose_name = getResources().getString(R.string.beauty_qufalinwen);
    }

    public void setForeheadLevel(int foreheadLevel) {
        this.foreheadLevel = foreheadLevel;
        getBeautyManager().setForeheadLevel(foreheadLevel);
        last_choose_name = getResources().getString(R.string.beauty_fajixing);
    }

    public void setEyeDistanceLevel(int eyeDistanceLevel) {
        this.eyeDistanceLevel = eyeDistanceLevel;
        getBeautyManager().setEyeDistanceLevel(eyeDistanceLevel);
        last_choose_name = getResources().getString(R.string.beauty_yanju);
    }

    public void setEyeAngleLevel(int eyeAngleLevel) {
        this.eyeAngleLevel = eyeAngleLevel;
        getBeautyManager().setEyeAngleLevel(eyeAngleLevel);
        last_choose_name = getResources().getString(R.string.beauty_yanjiao);
    }

    public void setMouthShapeLevel(int mouthShapeLevel) {
        this.mouthShapeLevel = mouthShapeLevel;
        getBeautyManager().setMouthShapeLevel(mouthShapeLevel);
        last_choose_name = getResources().getString(R.string.beauty_zuixian);
    }


    public void setNoseWingLevel(int noseWingLevel) {
        this.noseWingLevel = noseWingLevel;
        getBeautyManager().setNoseWingLevel(noseWingLevel);
        last_choose_name = getResources().getString(R.string.beauty_biyi);
    }

    public void setNosePositionLevel(int nosePositionLevel) {
        this.nosePositionLevel = nosePositionLevel;
        getBeautyManager().setNosePositionLevel(nosePositionLevel);
        last_choose_name = getResources().getString(R.string.beauty_biziwei);
    }

    public void setLipsThicknessLevel(int lipsThicknessLevel) {
        this.lipsThicknessLevel = lipsThicknessLevel;
        getBeautyManager().setLipsThicknessLevel(lipsThicknessLevel);
        last_choose_name = getResources().getString(R.string.beauty_chunhou);
    }

    /**
     * This is the last beauty setter that setClearAll calls, and the name it stores is replaced by
     * the empty-string reset that follows.
     */
    public void setFaceBeautyLevel(int faceBeautyLevel) {
        this.faceBeautyLevel = faceBeautyLevel;
        getBeautyManager().setFaceBeautyLevel(faceBeautyLevel);
        last_choose_name = getResources().getString(R.string.beauty_lianxin);
    }

    /**
     * Every template change also mutes the template's own audio, including the empty path sent by
     * setClearAll.
     */
    public void setMotionTmpl(String motionPath) {
        MotionPath = motionPath;
        getBeautyManager().setMotionTmpl(motionPath);
        getBeautyManager().setMotionMute(true);
    }

    /**
     * The stored path and the SDK argument are the same value, and setClearAll sends an empty
     * string.
     */
    public void setGreenScreenFile(String path) {
        GreenScreenPath = path;
        getBeautyManager().setGreenScreenFile(GreenScreenPath);
    }

    public abstract void switchCamera(int flag);

    /**
     * Invoked from onConfigurationChanged with true for ROTATION_0 and false for ROTATION_90.
     */
    public abstract void changeScreen(boolean isVertical);


    //只处理0°(竖屏)和90°(横屏)两种方向
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the current display rotation rather than newConfig.orientation. ROTATION_180 and
        // ROTATION_270 match no case, so changeScreen is not called for them.
        switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                changeScreen(true);
                break;
            case Surface.ROTATION_90:
                changeScreen(false);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The timer is stopped first so no tick posts to setTimer during teardown. setClearAll
        // then pushes defaults to both managers before super.onDestroy, so getAudioEffectManager
        // and getBeautyManager must still return live objects here.
        cancelTimer();
        setClearAll();
        super.onDestroy();
    }
}
