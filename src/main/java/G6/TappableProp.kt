package G6

/** A prop on the camera that a tap on the preview acts on (DelegatingCallback kind 4): d() runs it. */
interface TappableProp {
    fun d()
}
