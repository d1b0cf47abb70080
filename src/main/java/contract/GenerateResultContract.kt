package contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Starts the generated-image screen's intent and reads back its result code and the "images" it
 * returns (none when it sends no data).
 */
class GenerateResultContract : ActivityResultContract<Intent, GenerateResult>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): GenerateResult =
        GenerateResult(resultCode, intent?.getStringArrayListExtra("images").orEmpty())
}
