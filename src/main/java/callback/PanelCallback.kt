package callback

/**
 * The end callback of a panel that slides in (anim.ViewTransitions.show); kind 6, CaptureFragment's
 * adjust and face panels: nothing more is done once the panel is in.
 */
class PanelCallback(val kind: Int) : (Boolean) -> Unit {
    override fun invoke(shown: Boolean) {}
}
