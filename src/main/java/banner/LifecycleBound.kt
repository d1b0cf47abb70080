package banner

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Takes the banner's layout listener off when its owner is destroyed. */
class LifecycleBound(private val banner: View, private val listener: View.OnLayoutChangeListener) :
    DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) = banner.removeOnLayoutChangeListener(listener)
}
