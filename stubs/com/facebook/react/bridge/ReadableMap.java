// Stand-in for React Native's ReadableMap (no react-android is served here): a map that comes from or goes to JS.
package com.facebook.react.bridge;

/**
 * Fewer getters than React Native's ReadableMap, which also has getInt.
 */
public interface ReadableMap {
  boolean hasKey(String name);

  String getString(String name);

  ReadableMap getMap(String name);

  ReadableMapKeySetIterator keySetIterator();
}
