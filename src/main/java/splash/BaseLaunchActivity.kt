package splash

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.faceunity.camera7.R
import com.faceunity.camera7.view.MainActivity
import com.faceunity.fu_ui.view.TermsActivity

/**
 * Splash screen of the launcher, with a link to the terms and privacy page. It shows for at least minDisplayMillis, waits for the first
 * window focus while firstFocusPending is set, and starts MainActivity once, at the latest
 * splashDelayMillis after creation; then it finishes.
 */
abstract class BaseLaunchActivity : AppCompatActivity() {
    var firstFocusPending = true

    /** Whether the camera permission was missing when the splash last paused. */
    var cameraPermissionMissing = true

    /** The longest the splash waits before MainActivity is started. */
    var splashDelayMillis = 0L

    /** The shortest time the splash shows. */
    var minDisplayMillis = 0L

    /** Set once the splash is destroyed: nothing is started after that. */
    var finished = false

    /** Set once MainActivity has been started. */
    var launched = false

    private val handler = Handler(Looper.getMainLooper())
    private var createdAt = 0L
    private val launchTask = Runnable { launchMain() }
    private val timeoutTask = Runnable {
        firstFocusPending = false
        launchMain()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        findViewById<android.view.View>(R.id.launch_privacy).setOnClickListener {
            startActivity(Intent(this, TermsActivity::class.java))
        }
        createdAt = SystemClock.uptimeMillis()
        handler.postDelayed(timeoutTask, splashDelayMillis)
        scheduleLaunch()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && firstFocusPending) {
            firstFocusPending = false
            scheduleLaunch()
        }
    }

    override fun onPause() {
        super.onPause()
        cameraPermissionMissing = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED
    }

    override fun onDestroy() {
        finished = true
        handler.removeCallbacks(launchTask)
        handler.removeCallbacks(timeoutTask)
        super.onDestroy()
    }

    // Starts MainActivity once minDisplayMillis have passed since onCreate, unless the first
    // focus is still awaited.
    private fun scheduleLaunch() {
        if (firstFocusPending) return
        handler.removeCallbacks(launchTask)
        val shown = SystemClock.uptimeMillis() - createdAt
        handler.postDelayed(launchTask, (minDisplayMillis - shown).coerceAtLeast(0L))
    }

    private fun launchMain() {
        if (launched || finished) return
        launched = true
        handler.removeCallbacks(timeoutTask)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
