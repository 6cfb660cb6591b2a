/*
 * Reports how a flow ended and rides back in the result intent, so it and its maps are
 * Serializable. In data, each module id maps to entries such as "dob.value".
 */
package co.belrabex.hyperkyc.data.models.result

import java.io.Serializable

/**
 * How a flow ended: the status (the word a module's "next" named, [USER_CANCELLED] or [ERROR]), the transaction
 * id, the values the forms collected by module id, and what went wrong for an error.
 */
data class HyperKycResult(
    val status: String,
    val transactionId: String? = null,
    val data: Map<String, Map<String, String>> = emptyMap(),
    val errorMessage: String? = null
) : Serializable {
    companion object {
        const val USER_CANCELLED = "user_cancelled"
        const val ERROR = "error"
    }
}
