// Stand-in for react-native-date-picker's package (its sources need the real React Native): it keeps the context
// that the host gives it in the static context, which PhonePeModule reads, and adds no module of its own.
package com.henninghall.date_picker;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class DatePickerPackage implements ReactPackage {
  public static ReactApplicationContext context;

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    context = reactContext;
    // The library returns its DatePickerModule here.
    return Collections.emptyList();
  }
}
