/*
 * Hosts the flow. It observes MainVM's current module and result, and shows each module as a new
 * FormFragment carrying that module's id, type, subtype, sections and the language's texts. It
 * turns the result into the activity's result.
 */
package co.belrabex.hyperkyc.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import co.belrabex.hyperkyc.HyperKyc
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.ui.form.FormFragment
import co.belrabex.hyperkyc.ui.viewmodels.MainVM

/**
 * The KYC flow: shows each module of the workflow in turn and finishes with RESULT_OK and the flow's result.
 * Back leaves the flow with RESULT_CANCELED.
 */
class HKMainActivity : AppCompatActivity() {

    private val mainVM: MainVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LiveData hands a new observer its latest value, so the first module, or a result MainVM
        // set while loading, arrives right after these calls.
        mainVM.currentModule.observe(this) { show(it) }
        mainVM.result.observe(this) {
            setResult(RESULT_OK, Intent().putExtra(HyperKyc.EXTRA_RESULT, it))
            finish()
        }
    }

    private fun show(module: WorkflowModule) {
        val fragment = FormFragment()
        // Copies into a HashMap and an ArrayList so the bundle holds Serializable values. A module
        // with no sections gets an empty list.
        fragment.arguments = bundleOf(
            FormFragment.ARG_MODULE_ID to module.id,
            FormFragment.ARG_TYPE to module.type,
            FormFragment.ARG_SUBTYPE to module.subType,
            FormFragment.ARG_KEY_TEXT_CONFIGS to HashMap(mainVM.textConfigs),
            FormFragment.ARG_SECTIONS to ArrayList(module.properties?.sections.orEmpty())
        )
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
    }
}
