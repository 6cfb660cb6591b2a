/*
 * Runs the Hyperkyc module's launch end to end under Robolectric, with ShadowStartActivityIfNeeded
 * so that the KYC activity it starts is recorded. Each test builds the launch params, opens the
 * started HKMainActivity, then drives or skips its screens and hands its result back to the host.
 * The host's onActivityResult passes that result on to the module, which calls the launch callback
 * with a map.
 */
package com.ixvatia

import android.view.View
import co.belrabex.hyperkyc.R
import com.cynoRo.Host
import com.cynoRo.ShadowStartActivityIfNeeded
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowStartActivityIfNeeded::class])
class HyperkycLaunchTest {
    private val activity = Host.start()
    /**
     * Set by the launch callback, and null until the callback fires.
     */
    private var result: ReadableMap? = null

    private fun launch(workflowId: String, vararg credentials: Pair<String, String>) {
        val params = JavaOnlyMap().apply {
            credentials.forEach { putString(it.first, it.second) }
            // The credentials go in first, then the workflow and the fixed transaction id and name
            // input that the result later echoes.
            putString("workflowId", workflowId)
            putString("transactionId", "txn-7")
            putMap("inputs", JavaOnlyMap().apply { putString("name", "Asha Rao") })
        }
        (Host.module(activity, "Hyperkyc") as HyperkycSdkModule).launch(params) { result = it[0] as ReadableMap }
    }

    @Test
    fun launchRunsTheFlowAndCallsBackItsResult() {
        launch("onboarding", "appId" to "app", "appKey" to "key")
        val kyc = Host.openKyc(activity)
        Host.answerScreens(kyc)
        Host.returnResult(activity, kyc)
        assertEquals("auto_approved", result!!.getString("status"))
        assertEquals("txn-7", result!!.getString("transactionId"))
        val data = result!!.getMap("data")
        assertEquals("true", data.getMap("linkCheck").getString("btnPositiveClicked"))
        val details = data.getMap("personalDetails")
        // The name comes from the inputs and the rest from the answered screens: the gender picked
        // at position 1 comes back as F, and the ticked agree box as yes.
        assertEquals(listOf("Asha Rao", "ABCDE1234F", "30", "F", "yes"),
            listOf("name", "pan", "age", "gender", "agree").map { details.getString("$it.value") })
    }

    @Test
    fun backOnTheFirstScreenCallsBackUserCancelled() {
        launch("onboarding", "accessToken" to "token")
        val kyc = Host.openKyc(activity)
        kyc.findViewById<View>(R.id.ivBack).performClick()
        Host.returnResult(activity, kyc)
        assertEquals("user_cancelled", result!!.getString("status"))
    }

    @Test
    fun anUnknownWorkflowCallsBackAnError() {
        launch("no_such_workflow", "accessToken" to "token")
        // The activity is returned without any screen being answered, and its result already
        // carries the error.
        Host.returnResult(activity, Host.openKyc(activity))
        assertEquals("error", result!!.getString("status"))
        assertEquals("workflow not found: no_such_workflow", result!!.getString("errorMessage"))
    }

    @Test
    fun aLaunchWithoutCredentialsCallsBackAnError() {
        // Without appId and appKey or an accessToken, the callback fires during launch, before any
        // activity is opened.
        launch("onboarding")
        assertEquals("error", result!!.getString("status"))
    }
}
