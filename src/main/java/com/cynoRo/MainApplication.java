/*
 * Sets up React Native for the app. A single ReactNativeHost lists the native packages the JS
 * bundle can reach, and onCreate hands that host's instance manager to Flipper's setup.
 */
package com.cynoRo;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.henninghall.date_picker.DatePickerPackage;
import com.ixvatia.HyperkycSdkPackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      // A native module is available to JS only if its package is listed here.
      return Arrays.asList(new DatePickerPackage(), new PhonePePackage(), new HyperkycSdkPackage());
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    ReactNativeFlipper.initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
  }
}
