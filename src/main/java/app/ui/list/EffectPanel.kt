package app.ui.list

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

/** A key of the keypad list (MakeupAdapter mode 0): its button shows the key's number. */
class EffectPanel(val adapter: MakeupAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val button: AppCompatTextView = view.findViewById(android.R.id.button1)
}
