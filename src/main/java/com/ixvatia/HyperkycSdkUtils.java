/*
 * Converts JSON for sending to JS. convertJsonToMap and convertJsonToArray call each other for
 * every nested object or array, so the whole tree is copied into new bridge values.
 */
package com.ixvatia;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rebuilds JSON as bridge maps and arrays, nested ones included; numbers become doubles, as JS has them.
 */
public class HyperkycSdkUtils {

  public static WritableMap convertJsonToMap(JSONObject jsonObject) throws JSONException {
    WritableMap map = new WritableNativeMap();
    // Keys come in the JSONObject's own iteration order.
    Iterator<String> keys = jsonObject.keys();
    while (keys.hasNext()) {
      String key = keys.next();
      Object value = jsonObject.get(key);
      // Every Number, int or long, goes over as a double, so 3 arrives as 3.0. JSONObject.NULL and
      // any type not listed become null.
      if (value instanceof JSONObject) map.putMap(key, convertJsonToMap((JSONObject) value));
      else if (value instanceof JSONArray) map.putArray(key, convertJsonToArray((JSONArray) value));
      else if (value instanceof Boolean) map.putBoolean(key, (Boolean) value);
      else if (value instanceof Number) map.putDouble(key, ((Number) value).doubleValue());
      else if (value instanceof String) map.putString(key, (String) value);
      else map.putNull(key);
    }
    return map;
  }

  private static WritableArray convertJsonToArray(JSONArray jsonArray) throws JSONException {
    WritableArray array = Arguments.createArray();
    for (int i = 0; i < jsonArray.length(); i++) {
      // Array positions are kept, nulls included, so index i in JS matches index i here.
      Object value = jsonArray.get(i);
      if (value instanceof JSONObject) array.pushMap(convertJsonToMap((JSONObject) value));
      else if (value instanceof JSONArray) array.pushArray(convertJsonToArray((JSONArray) value));
      else if (value instanceof Boolean) array.pushBoolean((Boolean) value);
      else if (value instanceof Number) array.pushDouble(((Number) value).doubleValue());
      else if (value instanceof String) array.pushString((String) value);
      else array.pushNull();
    }
    return array;
  }
}
