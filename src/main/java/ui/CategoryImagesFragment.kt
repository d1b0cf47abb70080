/*
 * Shows one category's images as a two-column grid of thumbnails and opens the detail screen for
 * the tapped image. Each thumbnail's address is the resources server's address plus the image's
 * thumb path. A database flow for the category feeds the grid: each emission replaces the images
 * list and redraws every cell. newInstance puts the category id into the arguments that
 * onCreateView requires.
 */
package ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.ai.images.core.proxy.ProxyUtils
import com.fenvaro.ai.images.data.local.AiImageDatabase
import com.fenvaro.ai.images.data.model.Category
import com.fenvaro.ai.images.data.model.DetailEntryMode
import com.fenvaro.ai.images.data.model.Image
import com.fenvaro.ai.images.feature.detail.AiImageDetailActivity
import kotlinx.coroutines.launch

/**
 * A page of the AI images browse screen: the images of one category in a grid of thumbnails; a
 * tap opens the image's detail screen.
 */
class CategoryImagesFragment : Fragment() {
    /**
     * The adapter reads this list for both its count and its binding, so both stay in step after
     * notifyDataSetChanged.
     */
    private var images: List<Image> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws when the fragment has no arguments, so instances should come from newInstance.
        val args = requireArguments()
        val categoryId = args.getLong(ARG_CATEGORY_ID)
        val resourcesUrl = ProxyUtils.getAnnotationAiImageProxy().aiImageCallback.resourcesUrl
        val grid = RecyclerView(inflater.context).apply { layoutManager = GridLayoutManager(inflater.context, 2) }
        grid.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                ImageView(parent.context).apply {
                    // The height is half the grid's width when the cell is made: a 1080-pixel grid
                    // gives 540-pixel rows, about one column's width.
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.width / 2)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
            ) {}

            override fun getItemCount() = images.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val image = images[position]
                holder.itemView.contentDescription = image.titleDefault
                Glide.with(holder.itemView).load(resourcesUrl + image.thumb).into(holder.itemView as ImageView)
                // The listener captures the image bound now, so a recycled cell opens what it
                // currently shows, not an earlier item.
                holder.itemView.setOnClickListener {
                    AiImageDetailActivity.launch(it.context, DetailEntryMode.CategoryImage(image.titleDefault, categoryId, image.id))
                }
            }
        }
        // Collection is tied to the view's lifecycle, so it stops when the view is destroyed and
        // starts again with a new grid on the next onCreateView.
        viewLifecycleOwner.lifecycleScope.launch {
            AiImageDatabase.getInstance(inflater.context).getImageDao().observeImages(categoryId).collect {
                images = it
                grid.adapter?.notifyDataSetChanged()
            }
        }
        return grid
    }

    companion object {
        private const val ARG_CATEGORY_ID = "category_id"

        fun newInstance(category: Category) = CategoryImagesFragment().apply {
            arguments = bundleOf(ARG_CATEGORY_ID to category.id)
        }
    }
}
