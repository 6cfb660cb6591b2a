// Stand-in for React Native's Arguments (no react-android is served here): makes bridge arrays.
package com.facebook.react.bridge;

public class Arguments {
  public static WritableArray createArray() { return new JavaOnlyArray(); }
}
