package com.cynoRo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.henninghall.date_picker.DatePickerPackage;

import java.util.ArrayList;
import java.util.List;

public class PhonePeModule extends ReactContextBaseJavaModule implements ActivityEventListener {

  /**
   * Pending payment promise; it is cleared after each settlement, so one result settles it only
   * once.
   */
  private Promise paymentPromise;

  PhonePeModule(ReactApplicationContext context) {
    super(context);
    context.addActivityEventListener(this);
  }

  /**
   * Request code that ties startActivityForResult in getIntentURL to the check in
   * onActivityResult.
   */
  int B2B_PG_REQUEST_CODE = 777;

  @ReactMethod
  public void getInstalledUPIApps(Callback cb) {
    List<String> nameList = new ArrayList<String>();
    Uri uri = Uri.parse(String.format("%s://%s", "upi", "pay"));
    Intent intent = new Intent();
    intent.setData(uri);


    List<ResolveInfo> resolveInfos = DatePickerPackage.context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

    if (resolveInfos != null) {
      for (ResolveInfo resolveInfo : resolveInfos) {
        String name = resolveInfo.activityInfo.packageName;
        nameList.add(name);
      }
    }

    String[] names = nameList.toArray(new String[nameList.size()]);
    WritableArray arrayList = Arguments.createArray();
    for (int i = 0; i < names.length; i++) {
      arrayList.pushString(names[i]);
    }

    cb.invoke(arrayList);

  }

  @ReactMethod
  public void getIntentURL(String url, String packageName, Boolean isPackage) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    // isPackage is unboxed here, so it must not be null; when true, the intent is limited to
    // packageName.
    if (isPackage) {
      intent.setPackage(packageName);
    } else {
      intent.setData(Uri.parse(url));
    }

    ActivityCompat.startActivityForResult(this.getCurrentActivity(), intent, B2B_PG_REQUEST_CODE, new Bundle());
  }

  @ReactMethod
  public void redirectToPhonePe(Promise promise) {
    Activity mainActivity = getCurrentActivity();

    if (mainActivity == null) {
      promise.reject("notStarted", "notStarted");
      return;
    }
    this.paymentPromise = promise;

  }

  @Override
  public String getName() {
    return "PhonePeModule";
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    if (requestCode == B2B_PG_REQUEST_CODE) {
      if (this.paymentPromise != null) {
        // Cancelled rejects and OK resolves. Any other code rejects with the code appended, for
        // example "RESULT_FAILED 2" for a result code of 2.
        if (resultCode == Activity.RESULT_CANCELED) {
          this.paymentPromise.reject("RESULT_CANCELED", "RESULT_CANCELED");
        } else if (resultCode == Activity.RESULT_OK) {
          this.paymentPromise.resolve("RESULT_OK");
        } else {
          this.paymentPromise.reject("RESULT_FAILED", "RESULT_FAILED " + resultCode);
        }
        this.paymentPromise = null;
      }

    }
  }

  @Override
  public void onNewIntent(Intent intent) {

  }
}
