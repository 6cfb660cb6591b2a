/*
 * Drives one flow. The config comes from the SavedStateHandle, which holds the activity's intent
 * extras. init loads assets/workflows/<workflowId>.json with Gson, picks the texts for
 * defaultLangCode or "en", sets the UI config and posts the first module. Forms store values with
 * updateFormData and advance with flowForward, injectFromVariables reads the inputs and that data,
 * and endFlow posts the result that ends the activity.
 */
package co.belrabex.hyperkyc.ui.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import co.belrabex.hyperkyc.HyperKyc
import co.belrabex.hyperkyc.data.models.HyperKycConfig
import co.belrabex.hyperkyc.data.models.WorkflowConfig
import co.belrabex.hyperkyc.data.models.WorkflowModule
import co.belrabex.hyperkyc.data.models.result.HyperKycResult
import co.belrabex.hypersnapsdk.model.UIConfig
import co.belrabex.hypersnapsdk.utils.HyperSnapUIConfigUtil
import com.google.gson.Gson
import java.io.FileNotFoundException

/**
 * Runs a flow: loads the workflow named by the config's workflowId from the assets, keeps the module on screen
 * and the data the forms enter, and ends the flow with a [HyperKycResult].
 */
internal class MainVM(app: Application, state: SavedStateHandle) : AndroidViewModel(app) {

    val hyperKycConfig: HyperKycConfig = state.get<HyperKycConfig>(HyperKyc.EXTRA_CONFIG)!!
    val currentModule = MutableLiveData<WorkflowModule>()
    val result = MutableLiveData<HyperKycResult>()
    var textConfigs: Map<String, String> = emptyMap()
        private set
    val uiConfigData: UIConfig?
        get() = hyperKycConfig.workflowConfig.uiConfig

    /**
     * Maps each module id to entries such as "pan.value" and "pan.isValid". This same map goes
     * into each result.
     */
    private val formData = LinkedHashMap<String, MutableMap<String, String>>()

    init {
        try {
            val workflow = app.assets.open("$WORKFLOWS_DIR/${hyperKycConfig.workflowId}.json").reader()
                .use { Gson().fromJson(it, WorkflowConfig::class.java) }
            hyperKycConfig.workflowConfig = workflow
            // A language the workflow lacks gives an empty map, not the "en" texts.
            textConfigs = workflow.textConfigs[hyperKycConfig.defaultLangCode ?: DEFAULT_LANG_CODE].orEmpty()
            HyperSnapUIConfigUtil.setUIConfig(workflow.uiConfig)
            currentModule.value = workflow.modules?.firstOrNull()
        } catch (e: FileNotFoundException) {
            endFlow(HyperKycResult.ERROR, "workflow not found: ${hyperKycConfig.workflowId}")
        }
    }

    fun shouldShowBranding(): Boolean = hyperKycConfig.workflowConfig.showBranding

    fun updateFormData(moduleId: String, data: Map<String, String>) {
        // Merges into the module's existing entries, and a repeated key keeps the later value.
        formData.getOrPut(moduleId) { LinkedHashMap() }.putAll(data)
    }

    /**
     * Moves to the module that the current one's `next` names; a `next` that names no module ends the flow with
     * that word as its status. Returns false when the current module has no `next`.
     */
    fun flowForward(): Boolean {
        // For example, a "next" of "personalDetails" that matches a module shows that module,
        // while "auto_approved" matches none and ends the flow with that status.
        val next = currentModule.value?.next ?: return false
        val module = hyperKycConfig.workflowConfig.modules?.find { it.id == next }
        if (module != null) currentModule.value = module else endFlow(next)
        return true
    }

    /**
     * Puts each `{inputs.KEY}` in [text] to the launch input and each `{MODULE_ID.COMPONENT_ID.KEY}` to the form
     * data; an unknown or empty one becomes empty, written `""` when [addQuotesIfEmpty].
     */
    fun injectFromVariables(text: String, addQuotesIfEmpty: Boolean): String =
        VARIABLE.replace(text) {
            val path = it.groupValues[1]
            // In "{personalDetails.pan.value}" the module id is "personalDetails" and the key is
            // "pan.value". In "{inputs.city}", "city" is looked up in the inputs.
            val value = if (path.startsWith(INPUTS_PREFIX)) hyperKycConfig.inputs[path.removePrefix(INPUTS_PREFIX)]
            else formData[path.substringBefore('.')]?.get(path.substringAfter('.'))
            // Quoting keeps an empty value as an operand, so a rule reads "" == "yes" instead of
            // starting with ==, which eval rejects.
            if (value.isNullOrEmpty() && addQuotesIfEmpty) "\"\"" else value.orEmpty()
        }

    private fun endFlow(status: String, errorMessage: String? = null) {
        result.value = HyperKycResult(status, hyperKycConfig.transactionId, formData, errorMessage)
    }

    companion object {
        const val WORKFLOWS_DIR = "workflows"
        const val DEFAULT_LANG_CODE = "en"
        private const val INPUTS_PREFIX = "inputs."
        /**
         * The pattern needs at least one dot, so "{name}" stays as written.
         */
        private val VARIABLE = Regex("""\{([\w-]+(?:\.[\w-]+)+)\}""")
    }
}
