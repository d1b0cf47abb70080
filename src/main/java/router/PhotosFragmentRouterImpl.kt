package router

import androidx.lifecycle.MutableLiveData

/** The photos page's timeline type (0 days, 1 months, 2 years), which its observers follow. */
object PhotosFragmentRouterImpl {
    val liveData = MutableLiveData<Int>()
}
