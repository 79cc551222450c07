// Stand-in for React Native's com.facebook.react.bridge.NativeModule (RN's runtime loads native
// libraries that don't load on the JVM): a module the JS side reaches by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
