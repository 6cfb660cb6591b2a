/*
 * Provides an initializeFlipper hook that takes a context and an instance manager and has an empty
 * body.
 */
package com.cynoRo;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
  public static void initializeFlipper(Context context, ReactInstanceManager reactInstanceManager) {
  }
}
