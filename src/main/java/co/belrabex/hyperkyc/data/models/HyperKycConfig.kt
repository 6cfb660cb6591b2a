/*
 * Holds a launch's settings and travels to the flow's activity as a Serializable intent extra. The
 * two public constructors pick the credentials and leave the other fields null.
 */
package co.belrabex.hyperkyc.data.models

import java.io.Serializable

/**
 * What a flow is launched with: the credentials (an access token, or an app id and key), the workflow to run,
 * the transaction it belongs to, the inputs that its rules may read and the language of its texts.
 */
class HyperKycConfig private constructor(
    val appId: String?,
    val appKey: String?,
    val accessToken: String?,
    val workflowId: String,
    val transactionId: String?
) : Serializable {

    constructor(accessToken: String, workflowId: String, transactionId: String?) :
            this(null, null, accessToken, workflowId, transactionId)

    constructor(appId: String, appKey: String, workflowId: String, transactionId: String?) :
            this(appId, appKey, null, workflowId, transactionId)

    var inputs: Map<String, String> = emptyMap()
    var defaultLangCode: String? = null

    /** The workflow that the flow runs, once it is loaded. */
    @Transient
    lateinit var workflowConfig: WorkflowConfig
}
