package com.fenvaro.collage

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.children
import com.faceunity.camera7.R
import com.faceunity.camera7.view.MainActivity
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.ServerSocket
import java.net.Socket

/** Opens the program's home screen (MainActivity's HomeFragment) and taps the tile with the label: the intent that the tile starts. */
fun tapHomeTile(label: Int): Intent {
    val app = RuntimeEnvironment.getApplication()
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    ShadowLooper.idleMainLooper()
    while (shadowOf(app).nextStartedActivity != null) Unit
    main.findViewById<LinearLayout>(R.id.home_tiles).children.first { (it as Button).text == app.getString(label) }.performClick()
    return shadowOf(app).nextStartedActivity
}

/** Creates, starts and shows the activity that the intent names, as the system does on startActivity. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> open(intent: Intent): T =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().visible().get()

/** Runs the main looper until done() holds, for at most about twenty seconds. */
fun idleUntil(done: () -> Boolean) = repeat(2000) { if (!done()) { Thread.sleep(10); ShadowLooper.idleMainLooper() } }

/** Starts stubs/NAME/server.py on a free port, with the environment given, and points the app's setting (a system property) at it. */
fun startStandIn(name: String, property: String, suffix: String = "", vararg environment: Pair<String, String>): Process {
    val port = ServerSocket(0).use { it.localPort }
    val server = ProcessBuilder("python3", "stubs/$name/server.py", port.toString()).apply { environment().putAll(environment) }.start()
    while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) Thread.sleep(50)
    System.setProperty(property, "http://127.0.0.1:$port$suffix")
    return server
}

/** A stand-in server (startStandIn) around a test class: `@ClassRule @JvmField val server = StandIn(…)` in its companion. */
class StandIn(private val name: String, private val property: String, private val suffix: String = "") : ExternalResource() {
    private lateinit var server: Process

    override fun before() { server = startStandIn(name, property, suffix) }

    override fun after() = server.destroy()
}
