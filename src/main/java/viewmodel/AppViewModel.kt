package viewmodel

import androidx.lifecycle.ViewModel
import com.fenvaro.camera.beauty.fu.data.base.MmkvStore

/**
 * App-wide flags of Camera7MainActivity: whether the first-run guide has been shown.
 */
class AppViewModel : ViewModel() {
    fun isGuideFinished(): Boolean = MmkvStore.getBoolean(MmkvStore.KEY_GUIDE_PAGE_SHOWN, false)

    fun setGuideFinished(finished: Boolean) = MmkvStore.putBoolean(MmkvStore.KEY_GUIDE_PAGE_SHOWN, finished)
}
