package o6

import java.io.InputStream
import java.io.OutputStream

/** Stream helpers: the camera's video save copies the recorded file into MediaStore with e. */
object i_2 {
    /** Copies all of input to output; gives the number of bytes copied. */
    @JvmStatic
    fun e(input: InputStream, output: OutputStream): Long = input.copyTo(output)
}
