package app.installations

/** A stored installation, as FilterEditor.build() puts it together. */
data class InstallationEntry(
    val firebaseInstallationId: String?,
    val registrationStatus: RegistrationStatus?,
    val authToken: String?,
    val refreshToken: String?,
    val expiresInSecs: Long?,
    val tokenCreationEpochInSecs: Long?,
    val fisError: String?,
)
