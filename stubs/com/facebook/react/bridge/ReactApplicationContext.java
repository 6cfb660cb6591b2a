// Stand-in for React Native's ReactApplicationContext (no react-android is served here): holds the app's
// modules by JS name, the current activity and the listeners of activity results.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactApplicationContext extends ContextWrapper {
  private final Map<String, NativeModule> nativeModules = new HashMap<>();
  private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
  private WeakReference<Activity> currentActivity = new WeakReference<>(null);

  public ReactApplicationContext(Context base) { super(base); }

  public void registerModules(List<NativeModule> modules) {
    for (NativeModule module : modules) {
      // A second module with the same name silently replaces the first here; React Native throws
      // instead, unless the module allows overriding.
      nativeModules.put(module.getName(), module);
    }
  }

  public NativeModule getNativeModule(String moduleName) { return nativeModules.get(moduleName); }
  public void addActivityEventListener(ActivityEventListener listener) { activityEventListeners.add(listener); }
  public Activity getCurrentActivity() { return currentActivity.get(); }
  public void onHostResume(Activity activity) { currentActivity = new WeakReference<>(activity); }

  public void onHostDestroy(Activity activity) {
    if (getCurrentActivity() == activity) currentActivity.clear();
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : activityEventListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }
}
