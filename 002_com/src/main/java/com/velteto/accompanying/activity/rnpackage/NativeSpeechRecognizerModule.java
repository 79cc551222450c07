/*
 * Exposes speech recognition and speech synthesis to React Native. Every outcome goes back as a
 * JSON string event named "speechRecognizerListener" carrying code, msg and data. initSdk must run
 * first: it creates the SDK utility, then the recognizer and the synthesizer with fixed
 * parameters, and the start, stop and speaking methods use those fields without null checks. While
 * listening, each result is parsed by parseResultV2 into mIatResults, keyed by sentence number,
 * and the joined text is emitted on every update. The synthesis methods change voice, speed and
 * pitch and control playback, with state changes emitted under codes 11 to 15.
 */
package com.velteto.accompanying.activity.rnpackage;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.velteto.accompanying.activity.ui.MainActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class NativeSpeechRecognizerModule extends ReactContextBaseJavaModule {
    public static final String REACTCLASSNAME = "NativeSpeechRecognizer";
    private SpeechRecognizer speechRecognizer;
    private SpeechSynthesizer speechSynthesizer;
    private final ReactContext reactContext;
    // 用HashMap存储解析语音识别结果
    private final HashMap<String, String> mIatResults = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    public NativeSpeechRecognizerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;

    }

    // 获取 MainActivity 的实例
    private MainActivity getMainActivity() {
        // 获取 ReactContext（即通过 RN 调用原生时的上下文）
       Activity activity = reactContext.getCurrentActivity();
        // 确保当前活动是 MainActivity
       return (MainActivity) Objects.requireNonNull(activity);
    }

    /**
     * Sent to JS as a constant. The value is fixed here and not read from the build.
     */
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        constants.put("APP_ENV", "release");
        return constants;
    }

    @ReactMethod
    public void initSdk() {
        // The utility has to exist before the recognizer and synthesizer are created below. Both
        // share initListener, so the synthesizer's init code is also logged as "SpeechRecognizer".
        SpeechUtility.createUtility(reactContext, "appid" + "=YOUR_APP_ID");
        Setting.setShowLog(true);
        //初始化语音识别
        initSpeechRecognizer();
        //初始化语音合成
        initSpeechSynthesizer();

    }

    @ReactMethod
    public void destroySdk() {
       // Releases the recognizer, the synthesizer and then the utility. The fields keep the
       // destroyed instances, so initSdk has to run again before further use.
       if(speechRecognizer != null){
           speechRecognizer.destroy();
       }
       if(speechSynthesizer != null){
           speechSynthesizer.destroy();
       }
       SpeechUtility speechUtility = SpeechUtility.getUtility();
       if(speechUtility != null){
           speechUtility.destroy();
       }
    }
    /**
     * 初始化语音识别
     */
    public void initSpeechRecognizer( ) {
        // The recognizer must be created before setSpeechRecognizerParameter runs, because that
        // method dereferences it.
        speechRecognizer = SpeechRecognizer.createRecognizer(reactContext, initListener);
        setSpeechRecognizerParameter();
    }

    /**
     * 初始化语音合成
     */
    private void initSpeechSynthesizer() {
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(reactContext,initListener);
        setSpeechSynthesizerParameter();
    }

    /**
     * 初始化监听
     */
    InitListener initListener = code -> {
        // Code 0 means success. Any other code is only logged and is not emitted to JS.
        Log.d("Solmelix", "SpeechRecognizer init() code = " + code);
        if (code != 0) {
            Log.d("Solmelix", "初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
        }
    };

    /**
     * 识别监听
     */
    RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onBeginOfSpeech() {
            // Begin of speech uses code 3 and end of speech uses code 4. Code 3 is also used for
            // recognised text, so JS tells the two apart by msg.
            speechRecognizerListener(3,"开始说话","");
        }

        @Override
        public void onEndOfSpeech() {
            speechRecognizerListener(4,"结束说话","");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every result, the last one included, goes through parseResultV2; isLast only adds a
            // log line.
            Log.d("Solmelix", results.getResultString());
            if (isLast) {
                Log.d("Solmelix", "onResult 结束");
            }
            parseResultV2(results);
        }

        @Override
        public void onError(SpeechError error) {
            Log.d("Solmelix", "onError " + error.getPlainDescription(true));
            // Errors go out as code -2, with the plain description in data and an empty msg.
            speechRecognizerListener(-2,"",error.getPlainDescription(true));
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * 语音合成监听
     */
    private final SynthesizerListener synthesizerListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            // Playback codes are 11 started, 12 paused, 13 resumed, 14 done and 15 progress.
            speechRecognizerListener(11,"合成成功开始播放","");
        }
        @Override
        public void onSpeakPaused() {
            speechRecognizerListener(12,"暂停播放","");
        }

        @Override
        public void onSpeakResumed() {
            speechRecognizerListener(13,"恢复播放","");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,String info) {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // data is a hand-built JSON string. Percent 40, beginPos 10 and endPos 12 give
            // {"progress":40,"begin":10,"end":12}, which is then nested as a string inside the
            // outer message.
            speechRecognizerListener(15,"播放进度通知","{\"progress\":"+percent+ ",\"begin\":"+beginPos + ",\"end\":"+endPos+"}");

        }

        // Code 14 is sent whether or not speechError is set.
        @Override
        public void onCompleted(SpeechError speechError) {
            // 音频播放完毕
            speechRecognizerListener(14,"播放完毕","");
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };


    /**
     * 设置语音识别参数
     */
    private void setSpeechRecognizerParameter() {
        // 清空云端语法
        speechRecognizer.setParameter( "cloud_grammar", null);
        // 清空业务类型
        speechRecognizer.setParameter( "subject", null);
        // 设置返回结果的格式
        speechRecognizer.setParameter( "result_type", "json");
        // 引擎类型：在线识别
       speechRecognizer.setParameter( "engine_type", "cloud");

        // 设置语言
        speechRecognizer.setParameter( "language", "zh_cn");
        // 设置语言区域
        speechRecognizer.setParameter( "accent", "mandarin");
        // 设置前端点
        speechRecognizer.setParameter( "vad_bos", "4000");
        // 设置后端点
        speechRecognizer.setParameter( "vad_eos", "3000");
        // 设置标点符号
        speechRecognizer.setParameter( "asr_ptt", "1");

        // 开启动态修正
        speechRecognizer.setParameter( "dwa", "wpgs");
    }

    /**
     * 设置语音合成参数
     */
    private void setSpeechSynthesizerParameter() {
        // 引擎类型：在线合成
        speechSynthesizer.setParameter( "engine_type", "cloud");
        //设置发音人
        speechSynthesizer.setParameter( "voice_name", "x4_panting"); //默认发音人
        //设置合成语速
        speechSynthesizer.setParameter( "speed", "50");
        //设置合成音调
        speechSynthesizer.setParameter( "pitch", "50");
        //设置合成音量
        speechSynthesizer.setParameter( "volume", "100");
    }

    /**
     * 解析识别结果
     */
    private void parseResult(RecognizerResult results){
        // 结果示例：{"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0.00,"w":"你"}]}]}

        JSONObject resultsJTO = JSONObject.parseObject(results.getResultString());
        // 动态修正
        String pgs = resultsJTO.getString("pgs");
        // In "apd" mode only the first candidate of the first word is sent, as code 2. Otherwise
        // the first candidate of every word is joined and sent as code 3.
        if ("apd".equals(pgs)){
            // 追加模式，取第一个分词的第一个候选词
            String content = ((JSONObject) ((JSONObject) resultsJTO.getJSONArray("ws").get(0))
                    .getJSONArray("cw").get(0)).getString("w");
            speechRecognizerListener(2,"追加内容",content);
        }else{
            // 将每个分词的第一个候选词拼接起来
            com.alibaba.fastjson.JSONArray wsJA = resultsJTO.getJSONArray("ws");
            Iterator<Object> iterator = wsJA.iterator();
            StringBuilder sb = new StringBuilder();
            while(iterator.hasNext()){
                JSONObject wsJO=(JSONObject) iterator.next();
                com.alibaba.fastjson.JSONArray cwJA = wsJO.getJSONArray("cw");
                JSONObject cwJO = (JSONObject) cwJA.get(0);
                sb.append(cwJO.getString("w"));
            }
            speechRecognizerListener(3,"替换内容",sb.toString());
        }
    }

    /**
     * 解析识别结果V2
     */
    private void parseResultV2(RecognizerResult resultsJson){
        // The text is extracted before the metadata. If the metadata fails to parse, sn stays null
        // and the text is stored under a null key, which LinkedHashMap allows. After a successful
        // parse, optString gives "" for a missing field, never null.
        String text = parseIatResult(resultsJson.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        String pgs = null;
        String rg = null;
        try {
            org.json.JSONObject resultJson = new org.json.JSONObject(resultsJson.getResultString());
            sn = resultJson.optString("sn");
            pgs = resultJson.optString("pgs");
            rg = resultJson.optString("rg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 若pgs为"rpl",表示替换模式，则将返回的结果按照rg给定的范围替换到之前的结果
        if ("rpl".equals(pgs)){
//            rg为"[2,4]"表示替换范围为第2分句到第4分句，用sn=2的结果替换之前sn为2/3/4的结果
            String[] rgStrSplit = rg.replace("[", "")
                    .replace("]","")
                    .split(",");
            // rg "[2,4]" becomes "2,4" once the brackets are stripped, giving startNo 2 and endNo
            // 4. Keys "2", "3" and "4" are then removed before this result is stored.
            int startNo = Integer.parseInt(rgStrSplit[0]);
            int endNo = Integer.parseInt(rgStrSplit[1]);
            for (int i=startNo;i<=endNo;i++){
                mIatResults.remove(""+i);
            }
        }
        // If sn is already a key, put overwrites the entry in place, and it keeps its original
        // position.
        mIatResults.put(sn,text);

        // The whole accumulated transcript is emitted every time, not just the new part. For
        // example, {1:"你好", 3:"世界"} emits "你好世界".
        StringBuilder resultBuffer = new StringBuilder();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        speechRecognizerListener(3,"替换内容",resultBuffer.toString());
    }

    /**
     * 语音识别结果json转String
     */
    public String parseIatResult(String json) {
        // Joins the first candidate "w" of each "ws" entry, so entries 你 and 好 give "你好". Any
        // exception stops the loop and returns what was built so far, which may be empty.
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            org.json.JSONObject joResult = new org.json.JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                org.json.JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }


    /**
     * 检查麦克权限
     */
    @ReactMethod
    public void checkMicPermission(String param, Promise promise){
        // Storage permission is checked first, and the microphone only after storage is granted.
        // The promise resolves, never rejects: code 1 when both are granted, and -1 for either
        // denial, so JS has to read the code. getMainActivity throws if there is no current
        // activity or it is not a MainActivity.
        Log.d("Solmelix", "checkMicPermission called");
        MainActivity mainActivity = getMainActivity();
        // 检查存储权限
        mainActivity.checkPermission(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "语音识别需要文件存储权限，请授予存储权限",
                () -> {
                    // 权限已授予
                    // 检查录音权限
                    mainActivity.checkPermission(
                            android.Manifest.permission.RECORD_AUDIO,
                            "直播功能需要使用麦克风，请授予麦克风权限",
                            () -> {
                                promise.resolve("{'code':1,'msg':'权限申请成功'}");
                            },
                            () -> {
                                // 录音权限被拒绝
                                promise.resolve("{'code':-1,'msg':'权限被拒绝'}");
                            }
                    );
                },
                () -> {
                    // 存储权限被拒绝
                    promise.resolve("{'code':-1,'msg':'权限被拒绝'}");
                }
        );
    }

    //开始语音识别
    @ReactMethod
    public void startSpeechRecognizer(){
        // A call while already listening is ignored, so the current session and its accumulated
        // text carry on.
        if(speechRecognizer.isListening()){
            return;
        }
        // Clearing here starts each session with an empty transcript. Without it, sn keys from the
        // previous session would be joined into the new text.
        mIatResults.clear();
        speechRecognizer.startListening(recognizerListener);
    }

    //结束语音识别
    @ReactMethod
    public void endSpeechRecognizer(){
        //立即停止录音，识别结果会回调RecognizerListener的onResult
        speechRecognizer.stopListening();
    }


    /**
     * 给RN传递事件
     * @param code 状态码
     * @param msg 状态码解释
     * @param data 值
     */
    public void speechRecognizerListener(int code,String msg,String data){
        // Recognition and synthesis events both pass through here. Gson turns the map into, for
        // example, {"code":-2,"msg":"","data":"..."}, and key order is not fixed because the map
        // is a HashMap. JS receives this as a string and must parse it.
        Map<String,Object> messageMap = new HashMap<>();
        messageMap.put("code",code);
        messageMap.put("msg",msg);
        messageMap.put("data",data);
        String message = gson.toJson(messageMap);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("speechRecognizerListener", message);
    }

    /**
     * 开始合成语音
     * @param text 需要合成的内容文字
     */
    @ReactMethod
    public void startSpeaking(String text){
        // Uses whatever voice, speed and pitch were last set. The synthesizer must already exist
        // from initSdk.
        speechSynthesizer.startSpeaking(text,synthesizerListener);
    }

    /**
     * 设置合成语音为谁发出
     * @param speakName 发音人名称
     */
    @ReactMethod
    public void setSpeakName(String speakName){
        // The name is passed to the synthesizer without any check.
        speechSynthesizer.setParameter("voice_name", speakName);
    }

    /**
     * 设置合成语速
     * @param speakSpeed 合成语速（0-100）
     */
    @ReactMethod
    public void setSpeakSpeed(String speakSpeed){
        try {
            // Only 0 to 100 is accepted: "75" is applied, while "120" or "abc" are ignored
            // silently. The original string, not the parsed int, is what gets set, so "075" is
            // sent as is.
            int speedInt = Integer.parseInt(speakSpeed);
            if (speedInt < 0 || speedInt > 100) {
                return; // 确保速度在有效范围内
            }
        }catch (Exception e){
            return;
        }
        speechSynthesizer.setParameter("speed", speakSpeed);
    }

    /**
     * 设置合成音调
     * @param speakPitch 合成音调（0-100）
     */
    @ReactMethod
    public void setSpeakPitch(String speakPitch){
        try {
            // Same rule as speed: 0 to 100 is applied, and anything else or a non-number is
            // ignored.
            int pitchInt = Integer.parseInt(speakPitch);
            if (pitchInt < 0 || pitchInt > 100) {
                return; // 确保音调在有效范围内
            }
        }catch (Exception e){
            return;
        }
        speechSynthesizer.setParameter("pitch", speakPitch);
    }

    //暂停合成语音
    @ReactMethod
    public void pauseSpeaking(){
        // Pause is skipped when nothing is playing. Resume and stop below act without such a
        // check.
        if(!speechSynthesizer.isSpeaking()){
            return;
        }
        speechSynthesizer.pauseSpeaking();
    }

    //恢复合成语音
    @ReactMethod
    public void resumeSpeaking(){
        speechSynthesizer.resumeSpeaking();
    }

    //停止合成语音
    @ReactMethod
    public void stopSpeaking(){
        speechSynthesizer.stopSpeaking();
    }

    @Override
    public String getName() {
        // JS finds this module as "NativeSpeechRecognizer".
        return REACTCLASSNAME;
    }
}
