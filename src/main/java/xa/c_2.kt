package xa

/** Provides one object on request (zza_2), as DelegatingCallback's provider kind asks its target. */
interface c_2 {
    fun zza_2(): Any?
}
