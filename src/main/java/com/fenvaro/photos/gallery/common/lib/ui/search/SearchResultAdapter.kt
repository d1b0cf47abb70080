/*
 * Binds search results to rows: each MediaItemHolder becomes a row with a type icon, a label and
 * an item count. The adapter reads the caller's ArrayList directly, so the owner changes that list
 * in place and then notifies the adapter. Rows are inflated from lib_item_search and wrapped in a
 * SearchResultViewHolder that receives this adapter.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.MultiScreenCallback
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.common.lib.R
import model.MediaItemHolder

class SearchResultAdapter(
    val inflater: LayoutInflater,
    val searchResults: ArrayList<MediaItemHolder>,
    val clickListener: MultiScreenCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return searchResults.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as SearchResultViewHolder
        val item = searchResults[position]
        // Types 1 and 2 have their own icons; every other value, including unknown ones, falls
        // back to the date icon.
        val res =
            when (item.type) {
                1 -> R.drawable.lib_cateretina_camera
                2 -> R.drawable.lib_cateretina_event
                else -> R.drawable.lib_cateretina_date
            }
        holder.icon.setImageResource(res)

        val color = holder.itemView.context.getColor(R.color.lib_search_highlight_color)
        val title = item.title
        val subtitle = item.subtitle

        // Highlight every word of the title that also occurs in the subtitle
        val paddedTokens = if (!subtitle.isNullOrBlank() && title.isNotBlank()) {
            // Runs of separators leave blank pieces, and these are dropped. Each word colours only
            // its first case-insensitive match in the subtitle: for the title "Paris-Lyon" and the
            // subtitle "Trip to paris", only 8..13 is coloured, and "Lyon" is skipped.
            val blocks = title.split(' ', '-', '.', ',').filter { it.isNotBlank() }
            SpannableString(subtitle).apply {
                for (t in blocks) {
                    val start = subtitle.indexOf(t, ignoreCase = true)
                    if (start != -1) {
                        setSpan(
                            ForegroundColorSpan(color),
                            start,
                            start + t.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        } else {
            // Unless both the title and the subtitle are non-blank, the label is shown uncoloured:
            // the subtitle if it is non-null, otherwise the title.
            SpannableString(subtitle ?: title)
        }
        holder.titleView.text = paddedTokens
        // The count is shown as plain digits, with no formatting.
        holder.countView.text = item.count.toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = inflater.inflate(R.layout.lib_item_search, parent, false)
        return SearchResultViewHolder(this, root)
    }
}
