package app.identity

/**
 * An installation identifier together with its auth token.
 */
data class InstallationId(
    val fid: String?,
    val authToken: String?
) {
    /**
     * The printed label is FirebaseInstallationId rather than the class name, and null fields
     * print as null.
     */
    override fun toString(): String = "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
}
