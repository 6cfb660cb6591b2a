// Stand-in for React Native's JavaOnlyArray (no react-android is served here): a bridge array held in plain Java.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
  private final List<Object> backingList = new ArrayList<>();

  /**
   * Only strings can be read back, unlike React Native's JavaOnlyArray.
   */
  @Override public int size() { return backingList.size(); }
  @Override public String getString(int index) { return (String) backingList.get(index); }
  @Override public void pushNull() { backingList.add(null); }
  @Override public void pushBoolean(boolean value) { backingList.add(value); }
  @Override public void pushDouble(double value) { backingList.add(value); }
  @Override public void pushString(String value) { backingList.add(value); }
  @Override public void pushArray(ReadableArray array) { backingList.add(array); }
  @Override public void pushMap(ReadableMap map) { backingList.add(map); }
  @Override public String toString() { return backingList.toString(); }
}
