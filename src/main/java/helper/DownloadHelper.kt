package helper

import android.content.Context
import com.fenvaro.editor.simple.data.task.CoService
import java.io.File
import java.security.MessageDigest

object DownloadHelper {
    /**
     * Fetches fileDir + fileName into savePath/fileName; false when the server refuses it, the
     * transfer fails or the file's MD5 is not md5 (then the file is removed).
     */
    suspend fun download(context: Context, service: CoService, fileDir: String, fileName: String, savePath: String, md5: String?): Boolean {
        val file = File(savePath, fileName)
        return try {
            file.parentFile?.mkdirs()
            service.download(fileDir + fileName).byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            val digest = MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
            if (md5.isNullOrEmpty() || md5.equals(digest, true)) true else file.delete() && false
        } catch (e: Exception) {
            file.delete()
            false
        }
    }
}
