package state

/**
 * A change that the simple collage's spacing panel sends to the layout: Changed for the spacing
 * slider, Other for the panel's other slider; amount is the slider's value.
 */
sealed class LayoutEvent {
    data class Changed(val amount: Int) : LayoutEvent()

    data class Other(val amount: Int) : LayoutEvent()
}
