// Stand-in for React Native's com.facebook.react.ReactActivityDelegate: what a React activity hands
// its life cycle to (start the app's component in a ReactRootView, resume/pause/destroy the host).
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;
    private ReactRootView reactRootView;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(activity);
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mainComponentName != null) loadApp(mainComponentName);
    }

    protected void loadApp(String appKey) {
        reactRootView = createRootView();
        reactRootView.startReactApplication(getReactInstanceManager(), appKey, getLaunchOptions());
        activity.setContentView(reactRootView);
    }

    public void onResume() {
        getReactInstanceManager().onHostResume(activity);
    }

    public void onPause() {
        getReactInstanceManager().onHostPause(activity);
    }

    public void onDestroy() {
        reactRootView = null;
        getReactInstanceManager().onHostDestroy(activity);
    }

    public boolean onBackPressed() {
        return false;
    }
}
