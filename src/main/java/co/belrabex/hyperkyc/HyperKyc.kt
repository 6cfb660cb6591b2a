/*
 * Gives callers one entry point to the KYC flow: an activity-result contract that puts the config
 * into the intent under EXTRA_CONFIG and reads the flow's result back from EXTRA_RESULT.
 */
package co.belrabex.hyperkyc

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import co.belrabex.hyperkyc.data.models.HyperKycConfig
import co.belrabex.hyperkyc.data.models.result.HyperKycResult
import co.belrabex.hyperkyc.ui.HKMainActivity

object HyperKyc {
    internal const val EXTRA_CONFIG = "hyperKycConfig"
    internal const val EXTRA_RESULT = "hyperKycResult"

    /**
     * Starts the KYC flow for a config and reads its result; a flow left without one is "user_cancelled".
     */
    class Contract : ActivityResultContract<HyperKycConfig, HyperKycResult>() {
        override fun createIntent(context: Context, input: HyperKycConfig): Intent =
            Intent(context, HKMainActivity::class.java).putExtra(EXTRA_CONFIG, input)

        /**
         * A result extra counts only with RESULT_OK. RESULT_CANCELED from Back, a missing extra or
         * an extra of another type all give user_cancelled.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): HyperKycResult =
            (intent?.getSerializableExtra(EXTRA_RESULT) as? HyperKycResult)
                ?.takeIf { resultCode == Activity.RESULT_OK }
                ?: HyperKycResult(HyperKycResult.USER_CANCELLED)
    }
}
