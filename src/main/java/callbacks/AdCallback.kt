package callbacks

import android.view.View

/** A gallery screen's action buttons: more, delete, edit, share, camera. */
interface AdCallback {
    fun onMoreClick(view: View)
    fun onDeleteClick()
    fun onEditClick()
    fun onShareClick()
    fun onCameraClick()
}
