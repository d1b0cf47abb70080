/*
 * Routes a click to the owner sticker dialog by id: 0 only dismisses, 1 runs singleCallback, and
 * every other id runs allCallback, each then dismissing.
 */
package app.ui.dialogs

import android.view.View

class ButtonClickHandler(
    val owner: com.fenvaro.camera.makeup.sticker.StickerDialogFragment,
    val id: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (id) {
            0 -> {
                val x = owner
                x.dismiss()
                return
            }
            1 -> {
                val x = owner
                // The callback runs before dismiss, so if it throws, the dialog stays open.
                val f = x.singleCallback
                f.invoke()
                x.dismiss()
                return
            }
            else -> {
                val x = owner
                val f = x.allCallback
                f.invoke()
                x.dismiss()
                return
            }
        }
    }
}
