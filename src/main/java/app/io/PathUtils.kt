package app.io

object PathUtils {
    /** The last part of a file path: "/a/b/c.jpg" gives "c.jpg". */
    @JvmStatic
    fun getFileName(path: String): String = path.substring(path.lastIndexOf('/') + 1)
}
