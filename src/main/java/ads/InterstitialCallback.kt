package ads

/**
 * What runs after an interstitial (or at once for a VIP), by kind. Kind 7, the camera's filter
 * mode: the mode is already shown, so nothing more runs.
 */
class InterstitialCallback(val kind: Int) : () -> Unit {
    override fun invoke() {}
}
