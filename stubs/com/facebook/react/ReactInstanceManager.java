// Stand-in for React Native's ReactInstanceManager: makes the context and the registered packages' modules (at
// once: there is no JS thread here), and hands the host activity's life and results on to the context.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ReactInstanceManager {
  private final Application application;
  private final List<ReactPackage> packages;
  private ReactApplicationContext currentReactContext;

  ReactInstanceManager(Application application, List<ReactPackage> packages) {
    this.application = application;
    this.packages = packages;
  }

  public void createReactContextInBackground() {
    // A second call returns quietly here, whereas React Native's manager asserts that the initial
    // context is created only once.
    if (currentReactContext != null) return;
    currentReactContext = new ReactApplicationContext(application);
    for (ReactPackage reactPackage : packages) {
      currentReactContext.registerModules(reactPackage.createNativeModules(currentReactContext));
    }
  }

  public ReactApplicationContext getCurrentReactContext() { return currentReactContext; }
  /**
   * These forward to the context unchecked, so they throw before the context exists; React
   * Native's manager skips a missing context.
   */
  public void onHostResume(Activity activity) { currentReactContext.onHostResume(activity); }
  public void onHostDestroy(Activity activity) { currentReactContext.onHostDestroy(activity); }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    currentReactContext.onActivityResult(activity, requestCode, resultCode, data);
  }
}
