// Stand-in for React Native's com.facebook.react.uimanager.ViewManager (native views for JS; this app registers none).
package com.facebook.react.uimanager;

public abstract class ViewManager {
    public abstract String getName();
}
