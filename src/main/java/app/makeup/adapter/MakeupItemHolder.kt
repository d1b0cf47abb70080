package app.makeup.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.model.f
import app.ui.list.MakeupAdapter
import com.faceunity.fu_ui.view.ObjectHolder

/** A sub-option row of MakeupAdapter mode 3; coverage holds the selection cover once inflated. */
class MakeupItemHolder(val adapter: MakeupAdapter, val binding: f) : RecyclerView.ViewHolder(binding.x as View) {
    var coverage: ObjectHolder? = null
}
