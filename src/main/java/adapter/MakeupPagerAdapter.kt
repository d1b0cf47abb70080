package adapter

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenvaro.camera.makeup.cam.subfragments.MakeupClassFragment
import entries.TabEntry
import makeup.beans.MakeupClassBean

/**
 * The makeup tab's pages, one a makeup class (MakeupClassFragment by its key), following differ's
 * current list (MakeupPagerFragment submits the view model's classes to it).
 */
class MakeupPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<MakeupClassBean>() {
        override fun areItemsTheSame(oldItem: MakeupClassBean, newItem: MakeupClassBean) = oldItem.key == newItem.key
        override fun areContentsTheSame(oldItem: MakeupClassBean, newItem: MakeupClassBean) = oldItem === newItem
    })

    override fun getItemCount(): Int = differ.currentList.size

    fun getItem(position: Int): MakeupClassBean = differ.currentList[position]

    fun getItemOrNull(position: Int): MakeupClassBean? = differ.currentList.getOrNull(position)

    /** A tab's title and its dot (an intensity set in the class), as the tabs' configurer reads them. */
    fun itemAt(position: Int): TabEntry? =
        getItemOrNull(position)?.let { TabEntry(it.labelResId, it.label, it.hasActiveIntensity()) }

    override fun createFragment(position: Int): Fragment = MakeupClassFragment(getItem(position).key)
}
