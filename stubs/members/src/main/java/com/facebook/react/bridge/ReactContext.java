// Stand-in for React Native's com.facebook.react.bridge.ReactContext. No JS engine runs here: the
// registered native modules are kept by name and called the way the JS side calls them
// (callFromJS), and what native code emits to JS is kept in order (emittedEvents).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final List<Object[]> emitted = new ArrayList<>();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean hasCurrentActivity() {
        return currentActivity != null;
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public void onHostDestroy() {
        currentActivity = null;
    }

    public void registerNativeModule(NativeModule module) {
        modules.put(module.getName(), module);
    }

    public NativeModule getNativeModule(String name) {
        return modules.get(name);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> cls) {
        for (NativeModule module : modules.values()) {
            if (cls.isInstance(module)) return cls.cast(module);
        }
        return null;
    }

    public List<String> getNativeModuleNames() {
        return new ArrayList<>(modules.keySet());
    }

    /** Calls NativeModules[module][method](args...) as JS does: only @ReactMethod methods are reachable. */
    public Object callFromJS(String module, String method, Object... args) throws Exception {
        NativeModule target = modules.get(module);
        if (target == null) throw new IllegalArgumentException("no native module " + module);
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)
                    && m.getParameterCount() == args.length) {
                return m.invoke(target, args);
            }
        }
        throw new IllegalArgumentException(module + "." + method + " is no @ReactMethod");
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("no JS module " + jsInterface.getName());
        }
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, m, a) -> {
                    if (m.getName().equals("emit")) {
                        synchronized (emitted) {
                            emitted.add(a);
                        }
                    }
                    return null;
                });
    }

    /** The events emitted to JS so far, each {eventName, data}. */
    public List<Object[]> emittedEvents() {
        synchronized (emitted) {
            return new ArrayList<>(emitted);
        }
    }
}
