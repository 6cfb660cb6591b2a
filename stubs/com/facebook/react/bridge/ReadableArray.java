// Stand-in for React Native's ReadableArray (no react-android is served here): an array that comes from or goes to JS.
package com.facebook.react.bridge;

/**
 * Only size and getString; React Native's ReadableArray has more getters.
 */
public interface ReadableArray {
  int size();

  String getString(int index);
}
