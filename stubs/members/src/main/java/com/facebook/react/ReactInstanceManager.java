// Stand-in for React Native's com.facebook.react.ReactInstanceManager. No JS engine runs here:
// creating the context registers every native module of the packages, which the JS side then
// reaches through ReactContext.callFromJS; the bundle's source is only recorded.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final String sourceUrl;
    private ReactApplicationContext currentContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String sourceUrl) {
        this.application = application;
        this.packages = new ArrayList<>(packages);
        this.sourceUrl = sourceUrl;
    }

    public void createReactContextInBackground() {
        if (currentContext != null) return;
        ReactApplicationContext context = new ReactApplicationContext(application);
        for (ReactPackage p : packages) {
            for (NativeModule module : p.createNativeModules(context)) {
                context.registerNativeModule(module);
            }
            p.createViewManagers(context);
        }
        currentContext = context;
    }

    public boolean hasStartedCreatingInitialContext() {
        return currentContext != null;
    }

    public ReactContext getCurrentReactContext() {
        return currentContext;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>(packages);
    }

    public void onHostResume(Activity activity) {
        if (currentContext != null) currentContext.onHostResume(activity);
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        if (currentContext != null && currentContext.getCurrentActivity() == activity) {
            currentContext.onHostDestroy();
        }
    }

    public void destroy() {
        if (currentContext != null) currentContext.onHostDestroy();
        currentContext = null;
    }
}
