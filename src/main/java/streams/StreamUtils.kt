package streams

import java.io.InputStream

object StreamUtils {
    /** Reads the whole stream as UTF-8 text and closes it. */
    @JvmStatic
    fun readText(input: InputStream): String = input.bufferedReader().use { it.readText() }
}
