// Stand-in for React Native's ReactContextBaseJavaModule (no react-android is served here): a module
// that knows the app's React context.
package com.facebook.react.bridge;

import android.app.Activity;

/**
 * Implements NativeModule directly, whereas React Native's class extends BaseJavaModule.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
  private final ReactApplicationContext reactContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) { this.reactContext = reactContext; }
  protected final Activity getCurrentActivity() { return reactContext.getCurrentActivity(); }
}
