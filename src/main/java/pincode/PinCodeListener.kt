package pincode

/** Told when the private area's PIN has been set or entered rightly. */
interface PinCodeListener {
    fun onPinSet()
}
