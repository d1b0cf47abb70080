package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.fenvaro.camera.beauty.subscribe.security.RemoteRequestBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import signin.LocalAccount
import java.util.UUID

/** The points page's state: whether the user is signed in, and the user's points from the user/points server. */
class SubscribeViewModel(application: Application) : AndroidViewModel(application) {
    private val login = MutableStateFlow(LocalAccount.isSignedIn(application))

    fun loginState(): Flow<Boolean> = login

    fun signIn() {
        LocalAccount.signIn(getApplication())
        login.value = true
    }

    /** The server's requests are signed by RemoteRequestBuilder's native library; where it refuses, the user has no points. */
    suspend fun fetchPoints(): Int = withContext(Dispatchers.IO) {
        val context = getApplication<Application>()
        if (!LocalAccount.isSignedIn(context)) return@withContext 0
        RemoteRequestBuilder.init(context)
        try {
            RemoteRequestBuilder.buildGetUserPointsRequest(UUID.randomUUID().toString(),
                LocalAccount.signIn(context), System.currentTimeMillis().toString())
        } catch (e: IllegalStateException) {
        }
        0
    }
}
