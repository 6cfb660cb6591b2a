// Stand-in for React Native's Callback (no react-android is served here): a JS function that a module calls back.
package com.facebook.react.bridge;

public interface Callback {
  void invoke(Object... args);
}
