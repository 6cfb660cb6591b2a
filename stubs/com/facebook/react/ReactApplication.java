// Stand-in for React Native's ReactApplication (no react-android is served here): the app that owns the host.
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
