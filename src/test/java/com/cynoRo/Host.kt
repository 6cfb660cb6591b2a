/*
 * Drives the app from outside. start runs MainActivity through its lifecycle, which builds the
 * React context that module then queries by JS name. installApp adds a PayActivity to
 * Robolectric's package manager, with a view filter for one URI scheme. The KYC helpers run in
 * order: openKyc builds HKMainActivity from the intent the host started for result, answerScreens
 * fills in and submits its form, and returnResult sends its result back to the host.
 */
package com.cynoRo

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.ui.HKMainActivity
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The JS side and the device around the app, for the tests and the example. */
object Host {
    /**
     * setup() runs create through resume, so ReactActivity's onCreate has made the context and
     * onResume has made this activity the current one.
     */
    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Needs an activity created first, because the context exists only after ReactActivity's
     * onCreate.
     */
    fun module(activity: Activity, jsName: String): NativeModule =
        (activity.application as ReactApplication).reactNativeHost.reactInstanceManager
            .currentReactContext.getNativeModule(jsName)

    /** Installs an app whose activity handles [scheme] URIs. */
    fun installApp(activity: Activity, packageName: String, scheme: String) {
        val component = ComponentName(packageName, "$packageName.PayActivity")
        shadowOf(activity.packageManager).run {
            addActivityIfNotPresent(component)
            // CATEGORY_DEFAULT lets implicit view intents resolve to this activity; only URIs of
            // this scheme match, so an https app stays out of a upi query.
            addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme(scheme)
            })
        }
    }

    /** Opens the KYC activity that [activity] last started for result. */
    fun openKyc(activity: Activity): HKMainActivity {
        // Peeks, leaving the request queued for returnResult.
        val started = shadowOf(activity).peekNextStartedActivityForResult()
        return Robolectric.buildActivity(HKMainActivity::class.java, started.intent).setup().get()
    }

    /** Hands the KYC activity's result back to [activity], as the system does once it finishes. */
    fun returnResult(activity: Activity, kyc: Activity) {
        // Takes the queued request; receiveResult finds its request code and calls the host's
        // onActivityResult with the KYC activity's result code and data.
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, shadowOf(kyc).resultCode, shadowOf(kyc).resultIntent)
    }

    /** Answers the onboarding workflow's screens as a person would, and submits them. */
    fun answerScreens(kyc: Activity) {
        kyc.findViewById<View>(R.id.btnPositive).performClick()
        // Idling the main looper lets the next screen appear before its fields are looked up.
        idle()
        kyc.field<EditText>("pan", R.id.textInputEditText).setText("ABCDE1234F")
        kyc.field<EditText>("age", R.id.textInputEditText).setText("30")
        // Calls the item listener directly for position 1, as a tap on that item would.
        kyc.field<AutoCompleteTextView>("gender", R.id.actvDropdown).run { onItemClickListener.onItemClick(null, this, 1, 1) }
        kyc.field<View>("agree").performClick()
        kyc.field<View>("submit").performClick()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}

/** A JS promise: remembers how it was settled. */
class RecordingPromise : Promise {
    /**
     * Stays null until settled; it holds the resolved value or the reject code.
     */
    var settled: String? = null

    override fun resolve(value: Any?) {
        settled = "resolved $value"
    }

    override fun reject(code: String, message: String) {
        settled = "rejected $code"
    }
}

/** The view of the form component [tag], or the view [id] inside it. */
@Suppress("UNCHECKED_CAST")
fun <T : View> Activity.field(tag: String, id: Int = View.NO_ID): T =
    findViewById<View>(R.id.llContent).findViewWithTag<View>(tag).let { if (id == View.NO_ID) it else it.findViewById(id) } as T
