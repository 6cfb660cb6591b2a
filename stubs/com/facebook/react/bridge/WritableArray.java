// Stand-in for React Native's WritableArray (no react-android is served here): an array that a module fills for JS.
package com.facebook.react.bridge;

/**
 * Has no pushInt, unlike React Native's WritableArray.
 */
public interface WritableArray extends ReadableArray {
  void pushNull();

  void pushBoolean(boolean value);

  void pushDouble(double value);

  void pushString(String value);

  void pushArray(ReadableArray array);

  void pushMap(ReadableMap map);
}
