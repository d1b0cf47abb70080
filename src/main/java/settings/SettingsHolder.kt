package settings

import android.content.Context
import android.content.SharedPreferences

/** The app's settings (theme, screen flip, gallery layout, private-area password), one instance a process. */
class SettingsHolder private constructor(context: Context) {
    val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    companion object {
        @Volatile
        private var instance: SettingsHolder? = null

        fun getInstance(context: Context): SettingsHolder =
            instance ?: synchronized(this) { instance ?: SettingsHolder(context.applicationContext).also { instance = it } }
    }
}
