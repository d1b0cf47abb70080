package shopmodel

import androidx.lifecycle.ViewModel

/** The shop screen's state: the window's size and its top and bottom system bar insets. */
class ShopViewModel : ViewModel() {
    var width = 0
    var height = 0
    var topInset = 0
    var bottomInset = 0

    fun updateInsets(width: Int, height: Int, topInset: Int, bottomInset: Int) {
        this.width = width
        this.height = height
        this.topInset = topInset
        this.bottomInset = bottomInset
    }
}
