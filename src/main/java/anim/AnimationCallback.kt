package anim

/** Hears of an animation's steps: a frame (o), its enabled state changing, and its end. */
interface AnimationCallback {
    fun o()

    fun onEnabledChanged(enabled: Boolean)

    fun onComplete()
}
