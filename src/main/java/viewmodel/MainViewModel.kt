package viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/**
 * Camera7MainActivity's window: its size and system bar insets, the bar icons they call for, and
 * the requests to load the camera anew.
 */
class MainViewModel : ViewModel() {
    private val window = MutableStateFlow(IntArray(4))
    private val cameraReloads = MutableSharedFlow<Long>(extraBufferCapacity = 1)

    fun onWindowSizeChanged(width: Int, height: Int, top: Int, bottom: Int) {
        window.value = intArrayOf(width, height, top, bottom)
    }

    /**
     * (dark status bar, dark navigation bar): the camera's preview lies under both bars, so their
     * icons are light once the window is laid out.
     */
    fun barAppearanceFlow(): Flow<Pair<Boolean, Boolean>> =
        window.map { (width, height) -> (width > 0 && height > 0).let { it to it } }

    fun cameraReloadEvents(): Flow<Long> = cameraReloads
}
