package effect

/** The user's own background picture, picked from the gallery: the path of its file. */
data class CustomBackgroundEvent(val path: String) : EffectEvent()
