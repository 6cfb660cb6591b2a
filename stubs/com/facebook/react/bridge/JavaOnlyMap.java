// Stand-in for React Native's JavaOnlyMap (no react-android is served here): a bridge map held in plain Java.
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
  /**
   * Keys iterate in insertion order here; React Native's JavaOnlyMap uses a HashMap, which keeps
   * no set order.
   */
  private final Map<String, Object> backingMap = new LinkedHashMap<>();

  @Override public boolean hasKey(String name) { return backingMap.containsKey(name); }
  @Override public String getString(String name) { return (String) backingMap.get(name); }
  @Override public ReadableMap getMap(String name) { return (ReadableMap) backingMap.get(name); }

  @Override
  public ReadableMapKeySetIterator keySetIterator() {
    final Iterator<String> keys = backingMap.keySet().iterator();
    return new ReadableMapKeySetIterator() {
      @Override public boolean hasNextKey() { return keys.hasNext(); }
      @Override public String nextKey() { return keys.next(); }
    };
  }
  @Override public void putNull(String key) { backingMap.put(key, null); }
  @Override public void putBoolean(String key, boolean value) { backingMap.put(key, value); }
  @Override public void putDouble(String key, double value) { backingMap.put(key, value); }
  @Override public void putString(String key, String value) { backingMap.put(key, value); }
  @Override public void putArray(String key, ReadableArray value) { backingMap.put(key, value); }
  @Override public void putMap(String key, ReadableMap value) { backingMap.put(key, value); }
  @Override public String toString() { return backingMap.toString(); }
}
