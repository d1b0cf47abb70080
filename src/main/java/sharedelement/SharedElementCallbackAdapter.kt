/*
 * A SharedElementCallback that hands two steps of the activity transition to SharedElementHelper:
 * mapping names to views, and capturing each shared view's snapshot.
 */
package sharedelement

import android.app.SharedElementCallback
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Parcelable
import android.view.View
import com.fenvaro.photos.gallery.simple.ui.detail.SharedElementHelper

/** The activity's shared-element callback: SharedElementHelper maps the views and takes their snapshots. */
class SharedElementCallbackAdapter(private val helper: SharedElementHelper) : SharedElementCallback() {
    /**
     * The framework reads names and sharedElements after this returns, so only changes made to
     * them in place take effect.
     */
    override fun onMapSharedElements(names: MutableList<String>, sharedElements: MutableMap<String, View>) =
        helper.populateSharedElements(names, sharedElements)

    override fun onCaptureSharedElementSnapshot(sharedElement: View, viewToGlobalMatrix: Matrix, screenBounds: RectF): Parcelable? =
        helper.createSnapshot(sharedElement, viewToGlobalMatrix, screenBounds)
}
