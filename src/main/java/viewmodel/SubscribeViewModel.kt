package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject
import signin.LocalAccount
import java.net.URL

/** The points page's state: whether the user is signed in, and the user's points from the user/points server. */
class SubscribeViewModel(application: Application) : AndroidViewModel(application) {
    private val login = MutableStateFlow(LocalAccount.isSignedIn(application))

    fun loginState(): Flow<Boolean> = login

    fun signIn() {
        LocalAccount.signIn(getApplication())
        login.value = true
    }

    /**
     * The server's signed requests are built by RemoteRequestBuilder's native library, which is not
     * here; the balance is read as the AI images' detail screen reads it, from the user/points
     * server ("app.ai.url"). Where the server can't be reached, the user has no points.
     */
    suspend fun fetchPoints(): Int = withContext(Dispatchers.IO) {
        if (!LocalAccount.isSignedIn(getApplication())) return@withContext 0
        val server = System.getProperty("app.ai.url", "http://localhost:8090")
        runCatching { JSONObject(URL("$server/user/points").readText()).getInt("points") }.getOrDefault(0)
    }
}
