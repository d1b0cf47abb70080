package adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenvaro.ai.images.data.model.Category
import ui.CategoryImagesFragment

/** The AI images browse screen's pages: one grid of images a category, keyed by its id. */
class CategoryImagesPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    private var categories: List<Category> = emptyList()

    /** Takes the new categories, then runs [onCommitted] once the pages know them. */
    fun submitCategories(categories: List<Category>, onCommitted: () -> Unit) {
        this.categories = categories
        notifyDataSetChanged()
        onCommitted()
    }

    fun getCategories(): List<Category> = categories

    fun getCategory(position: Int): Category = categories[position]

    override fun getItemCount(): Int = categories.size

    override fun getItemId(position: Int): Long = categories[position].id

    override fun containsItem(itemId: Long): Boolean = categories.any { it.id == itemId }

    override fun createFragment(position: Int): Fragment = CategoryImagesFragment.newInstance(categories[position])
}
