package co.belrabex.hyperkyc.data.models

import co.belrabex.hypersnapsdk.model.UIConfig

/**
 * A workflow as its data file gives it: the modules (the first one starts the flow), the texts by language
 * code, the look of its screens and whether they show the branding row.
 */
data class WorkflowConfig(
    val id: String = "",
    val modules: List<WorkflowModule>? = null,
    val textConfigs: Map<String, Map<String, String>> = emptyMap(),
    val uiConfig: UIConfig? = null,
    val showBranding: Boolean = true
)
