// Stand-in for React Native's WritableNativeMap (no react-android is served here): here a Java-only map.
package com.facebook.react.bridge;

public class WritableNativeMap extends JavaOnlyMap {
}
