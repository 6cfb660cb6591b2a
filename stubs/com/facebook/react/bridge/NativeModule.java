// Stand-in for React Native's NativeModule (no react-android is served here): a module that JS finds by its name.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
