/*
 * Plays the JS side of the app inside Robolectric. It starts the host activity and installs two
 * UPI apps, then calls PhonePeModule and the Hyperkyc module as the bundle would, printing each
 * callback and promise. The PhonePe promise is made by redirectToPhonePe first and is printed only
 * after the payment activity that getIntentURL started has handed back its result. The KYC part
 * launches with a params map, then opens, answers and returns the flow's activity, in that order.
 */
package com.cynoRo

import android.app.Activity
import com.facebook.react.bridge.JavaOnlyMap
import com.ixvatia.HyperkycSdkModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The JS side: starts the app and calls its modules as the JS bundle would, printing what comes back. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowStartActivityIfNeeded::class])
class AppExample {
    @Test
    fun run() {
        val activity = Host.start()
        Host.installApp(activity, "com.example.upi.one", "upi")
        Host.installApp(activity, "com.example.upi.two", "upi")
        val phonePe = Host.module(activity, "PhonePeModule") as PhonePeModule
        phonePe.getInstalledUPIApps { println("PhonePeModule.getInstalledUPIApps -> ${it[0]}") }

        val promise = RecordingPromise()
        phonePe.redirectToPhonePe(promise)
        phonePe.getIntentURL("upi://pay?pa=shop@upi&am=10.00", "com.example.upi.one", true)
        // Takes the activity that getIntentURL started for a result, with its intent and request
        // code.
        val payment = shadowOf(activity).nextStartedActivityForResult
        println("PhonePeModule.getIntentURL started ${payment.intent} for request ${payment.requestCode}")
        // Delivers RESULT_OK with the payment intent back to the activity before the promise's
        // state is printed.
        shadowOf(activity).receiveResult(payment.intent, Activity.RESULT_OK, null)
        println("PhonePeModule.redirectToPhonePe -> ${promise.settled}")

        val params = JavaOnlyMap().apply {
            putString("appId", "demo-app")
            putString("appKey", "demo-key")
            putString("workflowId", "onboarding")
            putString("transactionId", "txn-001")
            putMap("inputs", JavaOnlyMap().apply { putString("name", "Asha Rao") })
        }
        val hyperkyc = Host.module(activity, "Hyperkyc") as HyperkycSdkModule
        hyperkyc.launch(params) { println("Hyperkyc.launch -> ${it[0]}") }
        val kyc = Host.openKyc(activity)
        Host.answerScreens(kyc)
        Host.returnResult(activity, kyc)
    }
}
