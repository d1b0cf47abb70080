package store

import androidx.lifecycle.MutableLiveData

/** Set when a gallery operation (copy, move, delete, rename) has changed the media, so the album pages load again. */
object MediaChangeNotifier {
    val mediaChanged = MutableLiveData<Unit>()
}
