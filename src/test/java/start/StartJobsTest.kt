package start

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.work.WorkManager
import com.faceunity.camera7.R
import com.faceunity.camera7.view.HomeFragment
import com.faceunity.camera7.view.LaunchActivity
import com.faceunity.camera7.view.MainActivity
import com.faceunity.fu_ui.SplitLanguageManager
import com.faceunity.fu_ui.view.CameraFragment
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.TimeUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The start part's jobs, from the program's start (StartRunner: the manifest's MyApplication). */
@RunWith(StartRunner::class)
class StartJobsTest {
    companion object {
        private lateinit var server: Process

        /** The content server stand-in, up before MyApplication queues its config downloads. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            val port = ServerSocket(0).use { it.localPort }
            server = ProcessBuilder("python3", "stubs/content-server/server.py", port.toString()).start()
            while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) Thread.sleep(50)
            System.setProperty("app.content.url", "http://127.0.0.1:$port/")
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.destroy()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private fun shown(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentById(R.id.main_container)

    /** MyApplication's start, the splash handing on to MainActivity's home, or the camera when it is set to open first. */
    @Test
    fun launcherReachesHomeOrCamera() {
        assertTrue(SplitLanguageManager.languageMap.containsKey("zh"))
        val mosaic = System.getProperty("app.content.url") + "photolib/mosaic/mosaic.json"
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork(mosaic).get().isEmpty())

        val splash = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertNotNull(splash.findViewById(R.id.launch_privacy))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(main) is HomeFragment)

        MmkvStore.putBoolean("key_launch_camera", true)
        val camera = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(camera) is CameraFragment)
    }

    /** Each home tile opens its screen; the camera tile puts CameraFragment in the home's place. */
    @Test
    fun homeTilesOpenTheirScreens() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tiles = main.findViewById<ViewGroup>(R.id.home_tiles)
        val opened = (1 until tiles.childCount).map {
            tiles.getChildAt(it).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val intent = shadowOf(app).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            screen.javaClass.simpleName + intent.getIntExtra("KEY_REQUEST_CODE", 0).takeIf { it > 0 }?.let { code -> " $code" }.orEmpty()
        }
        val editor = listOf(1001, 1002, 1003, 1005, 1006, 1007, 1008, 1009, 1011, 1012, 1013, 1014).map { "EditorIntentTransitActivity $it" }
        assertEquals(editor + listOf("CollageTemplatesActivity", "CutoutTemplateActivity", "AiImageBrowseActivity",
            "MyTemplateListActivity", "SubscribeActivity"), opened)
        tiles.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(main) is CameraFragment)
    }
}
