// Stand-in for React Native's ReadableMapKeySetIterator (no react-android is served here): walks a map's keys.
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
  boolean hasNextKey();

  String nextKey();
}
