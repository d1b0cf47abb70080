package inject

/** A provider of one instance, as a Dagger @Provides method hands it (RecordHelper passes it on). */
interface InstanceProvider {
    fun provide(): Any
}
