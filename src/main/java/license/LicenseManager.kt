package license

/**
 * The content server's base address, which sticker and makeup thumbnails' relative paths are
 * appended to. The "app.content.url" system property points it at the server in use.
 */
object LicenseManager {

    /** The one instance, as Java callers ask for it. */
    @JvmStatic
    fun getInstance(): LicenseManager = this

    @JvmStatic
    fun getBaseUrl(): String = System.getProperty("app.content.url", "http://localhost:8080/")

    /** The photo library's folder on that server, where the shop's sticker files and thumbnails lie (as DownLoadGroupWork fetches them). */
    @JvmStatic
    fun getBasePath(): String = getBaseUrl() + "photolib/"
}
