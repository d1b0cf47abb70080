/*
 * Maps a click on a SubscriptionDialog view to an action by id: 0 and 1 only dismiss, 2 runs
 * subscriptionCallback, and any other id runs watchAdCallback before dismissing. Both callbacks
 * are lateinit, so they must be set before such a click.
 */
package app.ui.dialogs

import android.view.View

class DialogClickHandler(
    val owner: SubscriptionDialog,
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
                x.dismiss()
                return
            }
            2 -> {
                val x = owner
                val f = x.subscriptionCallback
                f.invoke()
                x.dismiss()
                return
            }
            else -> {
                val x = owner
                val f = x.watchAdCallback
                f.invoke()
                x.dismiss()
                return
            }
        }
    }
}
