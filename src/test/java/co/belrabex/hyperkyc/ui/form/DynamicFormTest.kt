/*
 * Tests the dynamic form of the onboarding workflow's personalDetails module through the real
 * activity and MainVM. Each test opens the flow and taps the first screen's positive button to
 * reach the form. It then types, picks and taps as a user would, and reads what the form stored
 * back through injectFromVariables. The last test swaps in an inline workflow to check an email
 * field and a reloaded component.
 */
package co.belrabex.hyperkyc.ui.form

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.text.InputType
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.TextView
import co.belrabex.hyperkyc.HyperKyc
import co.belrabex.hyperkyc.R
import co.belrabex.hyperkyc.data.models.WorkflowConfig
import co.belrabex.hyperkyc.data.models.result.HyperKycResult
import com.cynoRo.Host
import com.cynoRo.field
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DynamicFormTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh flow. Idling runs the
     * pending fragment replace before any field is looked up.
     */
    private val kyc = openFlow().also {
        it.findViewById<View>(R.id.btnPositive).performClick()
        Host.idle()
    }

    private fun data(key: String) = kyc.vm.injectFromVariables("{personalDetails.$key}", false)

    private fun til(id: String) = kyc.field<TextInputLayout>(id)

    /**
     * Sets the text, then calls the focus listener with hasFocus false, as when the user leaves
     * the field. Errors show only at that point.
     */
    private fun type(id: String, text: String) = til(id).editText!!.run {
        setText(text)
        onFocusChangeListener.onFocusChange(this, false)
    }

    private fun yearOf(millis: Long) = Calendar.getInstance().apply { timeInMillis = millis }[Calendar.YEAR]

    @Test
    fun theFormRendersStoresItsValuesAndMovesTheFlowToTheButtonsStep() {
        assertEquals("Your details", kyc.field<TextView>("heading").text.toString())
        assertEquals("Asha Rao", data("name.value"))
        type("pan", "ABCDE1234F")
        assertEquals("ABCDE1234F yes", data("pan.value") + " " + data("pan.isValid"))
        // Picks the third item as if it were tapped, and the form stores its value, "O".
        kyc.field<AutoCompleteTextView>("gender", R.id.actvDropdown).run { onItemClickListener.onItemClick(null, this, 2, 2) }
        assertEquals("O", data("gender.value"))

        kyc.field<View>("dob", R.id.etDate).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val year = Calendar.getInstance()[Calendar.YEAR]
        // The picker's bounds come from the component's dateRange, in months from today; here they
        // fall 100 and 18 years back.
        assertEquals(listOf(year - 100, year - 18), listOf(picker.datePicker.minDate, picker.datePicker.maxDate).map(::yearOf))
        // DatePicker months start at 0, so 4 is May and the stored value reads 17:05:1990.
        picker.datePicker.updateDate(1990, 4, 17)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.idle()
        assertEquals("17:05:1990", data("dob.value"))

        assertEquals(View.GONE, kyc.field<View>("consentNote").visibility)
        // Checking agree changes the value that consentNote's visible rule reads, so the note
        // shows.
        kyc.field<View>("agree").performClick()
        assertEquals(View.VISIBLE, kyc.field<View>("consentNote").visibility)

        kyc.field<View>("submit").performClick()
        Host.idle()
        // Submit ends the flow. The result carries the status auto_approved and the stored data
        // under the module id.
        val result = shadowOf(kyc).resultIntent.getSerializableExtra(HyperKyc.EXTRA_RESULT) as HyperKycResult
        assertEquals("auto_approved", result.status)
        assertEquals("17:05:1990", result.data["personalDetails"]!!["dob.value"])
    }

    @Test
    fun aBadValueShowsItsErrorOnceTheFieldLosesFocus() {
        // setText alone updates isValid to "no" but shows no error until focus leaves the field.
        til("pan").editText!!.setText("abc")
        assertEquals("no", data("pan.isValid"))
        assertNull(til("pan").error)
        type("pan", "abc")
        type("age", "17")
        type("name", "")
        assertEquals(
            listOf("Enter a valid PAN", "You must be 18 or older", "This field cannot be blank"),
            listOf("pan", "age", "name").map { til(it).error.toString() }
        )
        type("age", "18")
        assertNull(til("age").error)
    }

    @Test
    fun conditionsReadYesNoBlankAndRules() {
        val form = kyc.supportFragmentManager.fragments.single() as FormFragment
        with(form) {
            // "yes" and "no" read as themselves, while null or a blank string gives the default
            // passed in.
            assertEquals(listOf(true, false, true, false),
                listOf("yes".asBoolean(false), "no".asBoolean(true), null.asBoolean(true), " ".asBoolean(false)))
            // The rule is filled from the form data and then evaluated. It is false before agree
            // is checked, even with a default of true, and true after.
            val rule = "{personalDetails.agree.value} == \"yes\""
            assertEquals(false, rule.asBoolean(true))
            kyc.field<View>("agree").performClick()
            assertEquals(true, rule.asBoolean(false))
        }
    }

    @Test
    fun variablesComeFromTheLaunchInputsAndTheFormData() {
        type("pan", "AB")
        // The name and pan's value and validity are filled in, while an absent input and an
        // unknown module come out empty, or as "" when quoting.
        val text = "{inputs.name}|{personalDetails.pan.value}|{personalDetails.pan.isValid}|{inputs.city}|{x.y.value}"
        assertEquals("Asha Rao|AB|no||", kyc.vm.injectFromVariables(text, false))
        assertEquals("Asha Rao|AB|no|\"\"|\"\"", kyc.vm.injectFromVariables(text, true))
    }

    @Test
    fun anEmailFieldTypesTextAndAReloadedPresetRunsItsHandlerOnce() {
        // Module f has t, which shows u's value and moves the flow to l on change, and u, an email
        // field that reloads t on change. l's next names no module.
        kyc.vm.hyperKycConfig.workflowConfig = Gson().fromJson("""{"modules": [{"id": "f", "type": "dynamicForm",
            "properties": {"sections": [{"components": [{"id": "t", "type": "text", "value": "{f.u.value}", "onChange": {"nextStep": "l"}},
            {"id": "u", "type": "text", "keyboard": "email", "onChange": {"reloadComponents": ["t"]}}]}]}},
            {"id": "l", "type": "form", "subType": "digilocker_form", "next": "done"}]}""", WorkflowConfig::class.java)
        kyc.vm.currentModule.value = kyc.vm.hyperKycConfig.workflowConfig.modules!![0]
        Host.idle()
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, til("u").editText!!.inputType)
        til("u").editText!!.setText("a@b.in")
        // Typing into u reloads t, and t's change moves the flow to l. The absent result shows the
        // flow did not go on past l.
        assertEquals("l", kyc.vm.currentModule.value!!.id)
        assertNull(kyc.vm.result.value)
    }
}
