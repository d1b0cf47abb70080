package ads

/**
 * Told whether an ad was shown.
 */
interface AdCallback {
    fun onSuccess()
    fun onFailure(message: String)
}
