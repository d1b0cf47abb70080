package app.state

/** The rollout assignments kept with the crash metadata of a session. */
class MetadataHolder {
    @JvmField
    val assignments = ArrayList<String>()
}
