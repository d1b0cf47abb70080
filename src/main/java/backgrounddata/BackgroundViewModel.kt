package backgrounddata

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel

/**
 * The background tool's view model: it hands the application to the editor database.
 */
class BackgroundViewModel(application: Application) : AndroidViewModel(application) {
    fun getAppContext(): Context = getApplication()
}
