package license

/**
 * The content server's base address, which sticker and makeup thumbnails' relative paths are
 * appended to. The "app.content.url" system property points it at the server in use.
 */
object LicenseManager {

    @JvmStatic
    fun getBaseUrl(): String = System.getProperty("app.content.url", "http://localhost:8080/")

    @JvmStatic
    fun getBasePath(): String = getBaseUrl()
}
