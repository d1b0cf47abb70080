/*
 * Builds the Room database once, on the application context, and returns that instance to every
 * later caller.
 */
package backgrounddata

import android.content.Context
import androidx.room.Room
import com.fenvaro.lib.photos.editor.data.EditorDatabase

/**
 * The one editor database of the process.
 */
object DatabaseBuilder {
    @Volatile
    private var instance: EditorDatabase? = null

    @JvmStatic
    fun getInstance(context: Context): EditorDatabase = instance ?: synchronized(this) {
        // Checked again under the lock so racing threads build it once.
        instance ?: Room.databaseBuilder(context.applicationContext, EditorDatabase::class.java, "editor_background.db")
            .build().also { instance = it }
    }
}
