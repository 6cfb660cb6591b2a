// Stand-in for React Native's Promise (no react-android is served here): a JS promise that a module settles.
package com.facebook.react.bridge;

public interface Promise {
  void resolve(Object value);

  void reject(String code, String message);
}
