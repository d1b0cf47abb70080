package store

import androidx.lifecycle.MutableLiveData

/** Set when a gallery operation (copy, move, delete, rename) or a new read of the media store has changed the media, so the gallery's pages load again. */
object MediaChangeNotifier {
    val mediaChanged = MutableLiveData<Unit>()
}
