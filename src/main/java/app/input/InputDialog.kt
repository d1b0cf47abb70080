package app.input

import com.fenvaro.lib.photos.editor.R
import android.content.Context
import android.widget.EditText
import albums.AlbumCallback

/** ActionDialog with a text field: confirming hands the typed text to onInputListener. */
class InputDialog(context: Context) : ActionDialog(context) {

    val inputView: EditText = findViewById(R.id.input)!!

    val inputField: EditText get() = inputView

    var onInputListener: AlbumCallback? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_input
    }

    override fun confirm() {
        onInputListener?.invokeAlbumCallback(inputView.text.toString())
    }

    /** The keyboard comes up once the field is on screen. */
    override fun onStart() {
        super.onStart()
        inputView.requestFocus()
        inputView.post(SwitchRunnable(this, 0))
    }
}
