package app.consent

/** Hears that a consent form failed to load and cache. */
interface FormListener {
    fun onFormLoadFailed(error: FormError)
}
