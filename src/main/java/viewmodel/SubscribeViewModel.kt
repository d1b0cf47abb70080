package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.fenvaro.camera.beauty.subscribe.data.remote.request.DailyCheckInRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.request.DailyCheckInStatusRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.response.DailyCheckInStatusData
import com.fenvaro.camera.beauty.subscribe.network.UserApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import signin.LocalAccount
import java.net.URL
import java.util.UUID

/** The points page's state: whether the user is signed in, and the user's points from the user/points server. */
class SubscribeViewModel(application: Application) : AndroidViewModel(application) {
    private val login = MutableStateFlow(LocalAccount.isSignedIn(application))
    private val server get() = System.getProperty("app.ai.url", "http://localhost:8090")
    private val userApi by lazy {
        Retrofit.Builder().baseUrl("$server/").addConverterFactory(GsonConverterFactory.create()).build().create(UserApi::class.java)
    }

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
        runCatching { JSONObject(URL("$server/user/points").readText()).getInt("points") }.getOrDefault(0)
    }

    /**
     * Today's check-in state of the signed-in user, or null where the server can't be reached. The
     * requests go unsigned, as the native builder is not here.
     */
    suspend fun dailyCheckInStatus(): DailyCheckInStatusData? = runCatching {
        if (!LocalAccount.isSignedIn(getApplication())) return@runCatching null
        val userId = LocalAccount.signIn(getApplication())
        userApi.dailyCheckInStatus(DailyCheckInStatusRequest(UUID.randomUUID().toString(), userId, "", System.currentTimeMillis().toString())).body()?.data
    }.getOrNull()

    /** Checks the user in for today: the points added, or 0 where the server refuses (already checked in) or can't be reached. */
    suspend fun dailyCheckIn(): Int = runCatching {
        if (!LocalAccount.isSignedIn(getApplication())) return@runCatching null
        val userId = LocalAccount.signIn(getApplication())
        userApi.dailyCheckIn(DailyCheckInRequest(UUID.randomUUID().toString(), userId, "", System.currentTimeMillis().toString())).body()?.data?.points
    }.getOrNull() ?: 0
}
