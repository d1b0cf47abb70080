package screens

import androidx.appcompat.app.AppCompatActivity

/** A screen that gets ready before it finishes. */
abstract class BaseScreenActivity : AppCompatActivity() {
    open fun prepareFinish() {}
}
