/*
 * Shows one kind's templates as a three-column grid of previews, read from the database the
 * catalogue source keeps for that kind. Subclasses supply kind and decide what a tap does through
 * openTemplate. Each flow emission replaces the list and redraws the grid. The category comes from
 * the ARG_CATEGORY_ID argument.
 */
package ui

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenvaro.collage.template.core.data.local.CollageTemplateEntity
import kotlinx.coroutines.launch
import license.LicenseManager
import source.CatalogueTemplateSource

/**
 * The templates of one category ("category_id", -1 for all) of a kind, as preview thumbnails in a
 * grid; a tap opens the template.
 */
abstract class TemplateGridFragment : Fragment() {
    private var templates: List<CollageTemplateEntity> = emptyList()

    abstract val kind: String

    abstract fun openTemplate(context: Context, templateId: Long)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Missing arguments and a missing key both fall back to -1.
        val categoryId = arguments?.getLong(ARG_CATEGORY_ID, -1L) ?: -1L
        val grid = RecyclerView(inflater.context).apply { layoutManager = GridLayoutManager(inflater.context, 3) }
        grid.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                ImageView(parent.context).apply {
                    // Each row is a third of the grid's width when the cell is made: 1080 pixels
                    // give 360-pixel rows. FIT_CENTER shows each whole preview inside that box.
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.width / 3)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
            ) {}

            override fun getItemCount() = templates.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val template = templates[position]
                // The preview path is appended to the base address each time a cell binds.
                Glide.with(holder.itemView).load(LicenseManager.getBaseUrl() + template.preview).into(holder.itemView as ImageView)
                holder.itemView.setOnClickListener { openTemplate(it.context, template.id) }
            }
        }
        // kind is read here, so a subclass must have it ready by the time the view is created.
        val database = CatalogueTemplateSource.database(inflater.context.applicationContext as Application, kind)
        viewLifecycleOwner.lifecycleScope.launch {
            database.templateDao().observeTemplates(categoryId).collect {
                templates = it
                grid.adapter?.notifyDataSetChanged()
            }
        }
        return grid
    }

    companion object {
        const val ARG_CATEGORY_ID = "category_id"
    }
}
