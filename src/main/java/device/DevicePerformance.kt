package device

import java.io.File
import java.io.FileFilter
import java.io.IOException

/**
 * The device's performance level (0 low, 1 middle, 2 high; -1 while unmeasured), measured once by
 * the detail screen from its memory and CPU, and the readers of the system files it measures from.
 */
object DevicePerformance {
    var initialized = false
    var level = -1

    /** Matches the cores' folders under /sys/devices/system/cpu/ (cpu0, cpu1, ...). */
    val cpuFilter = FileFilter { Regex("cpu[0-9]+").matches(it.name) }

    /** The number of cores in a range file such as "possible" ("0-7" gives 8), -1 if unreadable. */
    fun readCoreCount(path: String): Int = try {
        val line = File(path).bufferedReader().use { it.readLine() }
        if (line != null && Regex("0-[0-9]+").matches(line)) line.substring(2).toInt() + 1 else -1
    } catch (e: IOException) {
        -1
    }

    /** The whole number that follows index in the buffer ("cpu MHz : 1800.000" gives 1800), -1 if none. */
    fun extractValue(index: Int, buffer: ByteArray): Int {
        var i = index
        while (i < buffer.size && buffer[i].toInt() != 10) {
            if (Character.isDigit(buffer[i].toInt())) {
                var end = i
                while (end < buffer.size && Character.isDigit(buffer[end].toInt())) end++
                return String(buffer, i, end - i).toInt()
            }
            i++
        }
        return -1
    }
}
