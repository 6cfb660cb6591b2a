/*
 * Tests the PhonePe native module against Robolectric's package manager and activity records. A
 * payment starts in two calls: redirectToPhonePe takes the promise, and getIntentURL starts the
 * UPI intent for result. The result code that later comes back through the activity decides how
 * the promise settles.
 */
package com.cynoRo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.facebook.react.bridge.ReadableArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

@RunWith(RobolectricTestRunner::class)
class PhonePeModuleTest {
    private val activity = Host.start()
    private val phonePe = Host.module(activity, "PhonePeModule") as PhonePeModule
    private val url = "upi://pay?pa=shop@upi&am=10.00"

    @Test
    fun listsTheInstalledAppsThatHandleUpiPay() {
        Host.installApp(activity, "com.example.upi.one", "upi")
        Host.installApp(activity, "com.example.upi.two", "upi")
        Host.installApp(activity, "com.example.browser", "https")
        var apps: ReadableArray? = null
        // The callback gets the app list as its first argument; only the two apps that filter the
        // upi scheme are listed, in any order.
        phonePe.getInstalledUPIApps { apps = it[0] as ReadableArray }
        val names = (0 until apps!!.size()).map { apps!!.getString(it) }
        assertEquals(setOf("com.example.upi.one", "com.example.upi.two"), names.toSet())
    }

    private fun startPayment(isPackage: Boolean): Pair<RecordingPromise, ShadowActivity.IntentForResult> {
        val promise = RecordingPromise()
        phonePe.redirectToPhonePe(promise)
        // The promise is handed over before the payment starts, and the result that arrives later
        // settles it.
        phonePe.getIntentURL(url, "com.example.upi.one", isPackage)
        return promise to shadowOf(activity).nextStartedActivityForResult
    }

    @Test
    fun anOkPaymentResolvesThePromise() {
        val (promise, started) = startPayment(true)
        // The payment is started under request code 777, and with isPackage true the intent is
        // pinned to the chosen app's package.
        assertEquals(777, started.requestCode)
        assertEquals(Intent.ACTION_VIEW, started.intent.action)
        assertEquals(Uri.parse(url), started.intent.data)
        assertEquals("com.example.upi.one", started.intent.`package`)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertEquals("resolved RESULT_OK", promise.settled)
    }

    @Test
    fun onlyACancelForThePaymentRequestRejectsThePromise() {
        val (promise, started) = startPayment(false)
        // With isPackage false the intent names no package, so any app that handles the URI can
        // take it.
        assertNull(started.intent.`package`)
        activity.onActivityResult(1234, Activity.RESULT_OK, null)
        assertNull(promise.settled)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertEquals("rejected RESULT_CANCELED", promise.settled)
    }

    @Test
    fun anotherResultCodeRejectsThePromise() {
        val (promise, started) = startPayment(true)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_FIRST_USER, null)
        // RESULT_FIRST_USER, which is neither OK nor CANCELED, rejects with the code
        // RESULT_FAILED.
        assertEquals("rejected RESULT_FAILED", promise.settled)
    }

    @Test
    fun withNoCurrentActivityThePaymentIsNotStarted() {
        val promise = RecordingPromise()
        // The second activity becomes current on resume, and its destroy clears the current
        // activity because the context forgets an activity only when it is the current one; the
        // first activity stays alive but is no longer current.
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        phonePe.redirectToPhonePe(promise)
        assertEquals("rejected notStarted", promise.settled)
    }
}
