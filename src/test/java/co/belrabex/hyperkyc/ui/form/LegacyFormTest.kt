/*
 * Tests the legacy form screen of a title, a subtitle and two buttons. openFlow launches the
 * onboarding workflow through HyperKyc.Contract's own intent, and vm returns that activity's
 * MainVM; DynamicFormTest uses both. The tests check the texts for a language and their fallback
 * to defaults, and that a button tap is stored and moves the flow on. They also check that an
 * aadhaar_xml_form with no texts shows its own defaults, and that turning branding off hides the
 * branding row.
 */
package co.belrabex.hyperkyc.ui.form

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import co.belrabex.hyperkyc.HyperKyc
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.data.models.HyperKycConfig
import co.belrabex.hyperkyc.ui.HKMainActivity
import co.belrabex.hyperkyc.ui.viewmodels.MainVM
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts the onboarding flow as the Hyperkyc module does. */
internal fun openFlow(langCode: String? = null): HKMainActivity {
    val config = HyperKycConfig("token", "onboarding", "txn-7").apply {
        inputs = mapOf("name" to "Asha Rao")
        defaultLangCode = langCode
    }
    val intent = HyperKyc.Contract().createIntent(RuntimeEnvironment.getApplication(), config)
    // setup() takes the activity through create, start and resume, so the first module is already
    // on screen.
    return Robolectric.buildActivity(HKMainActivity::class.java, intent).setup().get()
}

/**
 * The same store and the default key give back the MainVM instance the activity created.
 */
internal val HKMainActivity.vm get() = ViewModelProvider(this).get(MainVM::class.java)

@RunWith(RobolectricTestRunner::class)
class LegacyFormTest {
    private fun HKMainActivity.texts() =
        listOf(R.id.tvTitle, R.id.tvSubTitle, R.id.btnPositive, R.id.btnNegative).map { findViewById<TextView>(it).text.toString() }

    @Test
    fun showsTheLanguageTextsAndATapIsStoredAndMovesTheFlowOn() {
        val kyc = openFlow()
        assertEquals(
            listOf("Is your Aadhaar linked to your mobile number?", "If it is, you can verify through Digilocker in a minute",
                "Yes, verify with Digilocker", "No they are not linked"),
            kyc.texts()
        )
        assertEquals(View.VISIBLE, kyc.findViewById<View>(R.id.includeBranding).visibility)
        kyc.findViewById<View>(R.id.btnNegative).performClick()
        // The tap is stored as btnNegativeClicked = "true" under the module linkCheck.
        assertEquals("true", kyc.vm.injectFromVariables("{linkCheck.btnNegativeClicked}", false))
        assertEquals("personalDetails", kyc.vm.currentModule.value!!.id)
    }

    @Test
    fun textsMissingFromTheLanguageFallBackToTheDefaults() {
        val texts = openFlow("hi").texts()
        assertEquals("क्या आपका आधार आपके मोबाइल नंबर से जुड़ा है?", texts[0])
        // The subtitle has no "hi" text, so the default one shows.
        assertEquals("If they are linked, you can use the Digilocker flow for faster approval", texts[1])
    }

    @Test
    fun aadhaarXmlFormHasItsOwnDefaultsAndBrandingHidesAsTheWorkflowSays() {
        val kyc = openFlow()
        kyc.vm.hyperKycConfig.workflowConfig = kyc.vm.hyperKycConfig.workflowConfig.copy(showBranding = false)
        val form = FormFragment()
        form.arguments = bundleOf(
            FormFragment.ARG_MODULE_ID to "xml", FormFragment.ARG_TYPE to "form",
            FormFragment.ARG_SUBTYPE to "aadhaar_xml_form", FormFragment.ARG_KEY_TEXT_CONFIGS to HashMap<String, String>()
        )
        // commitNow adds the fragment at once, so its views can be read without idling.
        kyc.supportFragmentManager.beginTransaction().replace(android.R.id.content, form).commitNow()
        assertEquals(
            listOf("Is your Aadhaar linked with your phone number?",
                "If they are linked, you can use the Aadhaar OKYC flow for faster approval",
                "Yes, take me to Aadhaar OKYC flow", "No they are not linked"),
            kyc.texts()
        )
        assertEquals(View.GONE, kyc.findViewById<View>(R.id.includeBranding).visibility)
    }
}
