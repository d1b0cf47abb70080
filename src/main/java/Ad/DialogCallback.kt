package Ad

/** Hears a shake of the device (the sensor listener's mode 1: more than 2.3 g in all). */
interface DialogCallback {
    fun onShake()
}
