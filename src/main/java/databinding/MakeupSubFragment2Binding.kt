package databinding

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout

/** Views of makeup_sub_fragment2: the reset button, the looks' list and its tabs. */
class MakeupSubFragment2Binding(
    val root: ConstraintLayout,
    val resetButton: AppCompatImageView,
    val recyclerView: RecyclerView,
    val tabLayout: TabLayout,
)
