/*
 * Exposes a HyperKyc verification flow to React Native under the name Hyperkyc. launch saves the
 * JavaScript callback, builds a HyperKycConfig from the params map, and starts the SDK activity
 * with its own request code. onActivityResult then lets the same contract parse the result, and
 * parseKYCResult serializes it with Gson and turns it into a WritableMap for the callback. The
 * callback and contract are shared fields, so launch must run before a result arrives. A second
 * launch replaces both fields before the first result returns.
 */
package com.ixvatia;

import android.app.Activity;
import android.content.Intent;

import co.belrabex.hyperkyc.HyperKyc;
import co.belrabex.hyperkyc.data.models.HyperKycConfig;
import co.belrabex.hyperkyc.data.models.result.HyperKycResult;

import com.facebook.react.ReactActivity;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HyperkycSdkModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    private final ReactApplicationContext reactContext;
    /**
     * Matches the request code passed to startActivityIfNeeded, so only this flow's results are
     * parsed.
     */
    private final int HYPERKYC_REQUEST_CODE = 56455;


    Callback callback;
    HyperKyc.Contract contract;
    Gson gson;

    WritableMap result;


    public HyperkycSdkModule(final ReactApplicationContext reactContext) {

      super(reactContext);
      this.reactContext = reactContext;
      reactContext.addActivityEventListener(this);
    }


    @Override
    public String getName() {
      return NAME;
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent intent) {
      if (requestCode == HYPERKYC_REQUEST_CODE) {
        // Needs the contract set by launch, so a result can only be parsed after launch has run.
        HyperKycResult result = contract.parseResult(resultCode, intent);
        this.result = new WritableNativeMap();
        parseKYCResult(result);
      }
    }

    private void parseKYCResult(HyperKycResult hyperKycResult) {
      // The result goes through Gson to a JSON string, then into a JSONObject for
      // HyperkycSdkUtils. If any step throws, the exception is swallowed and the callback is not
      // invoked.
      try {
        gson = new Gson();
        String jsonResponse = gson.toJson(hyperKycResult);
        WritableMap jsonResult = HyperkycSdkUtils.convertJsonToMap(new JSONObject(jsonResponse));
        this.callback.invoke(jsonResult);

      } catch (Exception ignored) {
      }
    }


    @Override
    public void onNewIntent(final Intent intent) {
    }

    @ReactMethod
    public void launch(final ReadableMap params, final Callback cb) {
        this.callback = cb;

        // The cast requires the current activity to be a ReactActivity; a null activity passes the
        // cast and only skips the start below.
        ReactActivity mainActivity = (ReactActivity) getCurrentActivity();

        final String workflowId = params.getString("workflowId");
        final String appId = params.hasKey("appId") ? params.getString("appId") : null;
        final String appKey = params.hasKey("appKey") ? params.getString("appKey") : null;
        final String transactionId = params.hasKey("transactionId") ? params.getString("transactionId") : null;
        final String accessToken = params.hasKey("accessToken") ? params.getString("accessToken") : null;
        final String defaultLangCode = params.hasKey("defaultLangCode") ? params.getString("defaultLangCode") : null;


        final ReadableMap inputs = params.hasKey("inputs") ? params.getMap("inputs") : null;


        HyperKycConfig config = null;

        // an access token takes precedence over the app id / app key pair
        if (accessToken != null) config = new HyperKycConfig(accessToken, workflowId, transactionId);
        else if (appId != null && appKey != null)
            config = new HyperKycConfig(appId, appKey, workflowId, transactionId);
        else {
            // With neither credential set, the error result is delivered through the same callback
            // right away and no activity starts.
            parseKYCResult(new HyperKycResult(HyperKycResult.ERROR, transactionId, new HashMap<>(), "accessToken or appId and appKey required"));
            return;
        }

        if (inputs != null) {
            // Each input is read with getString, so the JavaScript inputs object should hold
            // string values only.
            config.setInputs(processInputsArray(inputs));
        }
        // set default language to use
        if(defaultLangCode != null){
            config.setDefaultLangCode(defaultLangCode);
        }

        contract = new HyperKyc.Contract();

        final Intent intent = contract.createIntent(mainActivity, config);

        if (mainActivity != null) {

            // The intent is started with HYPERKYC_REQUEST_CODE, tying it to onActivityResult;
            // without an activity nothing starts and the callback is never answered.
            mainActivity.startActivityIfNeeded(intent, HYPERKYC_REQUEST_CODE);
        }
    }

    private Map<String, String> processInputsArray(ReadableMap inputs) {
        Map<String, String> mappedInputs = new HashMap<>();
        ReadableMapKeySetIterator mapIterator = inputs.keySetIterator();
        while (mapIterator.hasNextKey()) {
            String inputKey = mapIterator.nextKey();
            mappedInputs.put(inputKey, inputs.getString(inputKey));
        }
        return mappedInputs;
    }


    public static final String NAME = "Hyperkyc";
}
