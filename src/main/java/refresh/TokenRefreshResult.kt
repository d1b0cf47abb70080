package refresh

/**
 * What a refresh of the access token returned; TaskRunnable kind 17 applies it to the current
 * token: the new token, its expiry in seconds since the epoch (expiresAt) or from now (expiresIn),
 * 0 when not given, the data access expiry in seconds and the graph domain.
 */
class TokenRefreshResult {
    @JvmField var accessToken: String? = null
    @JvmField var expiresAt = 0
    @JvmField var expiresIn = 0
    @JvmField var dataAccessExpirationTime: Long? = null
    @JvmField var graphDomain: String? = null
}
