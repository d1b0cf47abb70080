package base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.splitcompat.SplitCompat
import components.ComponentOwner
import managers.ActivityComponentHolder

/**
 * Base of the app's screens: installs the language splits that MyApplication loads into each
 * activity, so a chosen language's resources reach it, and is a Hilt activity, whose component its
 * Hilt fragments (the camera's, the settings') build theirs from.
 */
abstract class BaseActivity : AppCompatActivity(), ComponentOwner {
    private val activityComponentManager by lazy { ActivityComponentHolder(this) }

    // Hilt's injection step: once the context is there, the activity's component is built, which
    // injects its fields (the settings screen's manager, read in its onCreate).
    init {
        addOnContextAvailableListener { if (application is ComponentOwner) generatedComponent() }
    }

    override fun generatedComponent(): Any = activityComponentManager.generatedComponent()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        SplitCompat.installActivity(this)
    }
}
