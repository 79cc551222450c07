/*
 * Pushes events from native code to the React Native side through the device event emitter.
 * Neither method carries @ReactMethod, so only Java code can trigger them. nativeCallRn sends any
 * string under the "NativeBridgeManager" event. NavigateTo sends a Gson-serialised RnModuleInfo
 * under "NavigateTo".
 */
package com.velteto.accompanying.activity.rnpackage;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.velteto.accompanying.base.model.bean.RnModuleInfo;
import com.velteto.accompanying.base.utils.CheckTextUtil;

/**
 * 原生与RN之间的桥接
 */
public class NativeBridgeManagerModule extends ReactContextBaseJavaModule {

    public static final String REACTCLASSNAME = "NativeBridgeManager";
    private ReactContext mContext;


    public NativeBridgeManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    //给RN传递消息
    public void nativeCallRn(String message) {
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("NativeBridgeManager", message);
    }

    //给RN传递消息
    public void NavigateTo(){
        // Takes no arguments, so the target is always name "TestScreen" with extras "1".
        RnModuleInfo rnModuleInfo = new RnModuleInfo();
        rnModuleInfo.name = "TestScreen";
        rnModuleInfo.extras = "1";
        mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("NavigateTo", CheckTextUtil.getGson().toJson(rnModuleInfo));
    }


    @Override
    public String getName() {
        // JS looks this module up as "NativeBridgeManager", the same string nativeCallRn uses as
        // its event name.
        return REACTCLASSNAME;
    }
}
