package app.consent

/** Why a consent form failed to load. */
interface FormError {
    val message: String?
}
