/*
 * Lays out a media list in one of two configurations, fixed by which constructor runs and recorded
 * in type. getItemViewType gives section headers and spacer items their own view types and defers
 * every other item to the base adapter. onCreateViewHolder then picks a layout and holder class
 * for that view type under the current configuration, passing the stored listeners in. Binding is
 * handled entirely by the base class. Each constructor pairs a type value with specific listener
 * classes, and the casts in onCreateViewHolder depend on that pairing.
 */
package app.gallery.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView.ViewHolder as y0_2

import com.fenvaro.photos.gallery.simple.ui.media.ListChangeCallback
import com.fenvaro.photos.gallery.simple.ui.select.fragment.ResetViewModelAction
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectListRefresher
import com.faceunity.fu_ui.view.sticker.ClickDispatcher

import gallery.thumbnail.FooterViewHolder

import items.SectionItem
import timeline.item.SpacerItem

import app.media.dispatch.MultiDispatcher

import listeners.MediaHolderListener
import o5.Observer

import app.adapters.MultiHandler

import media.adapter.BaseMediaAdapter

import u5.VideoViewHolder

import w5.MediaListHolder
import w5.TextListHolder
import w5.TextPresentHolder
import w5.VideoListHolder

import com.fenvaro.photos.gallery.simple.R

class MediaListAdapter : BaseMediaAdapter {
    /**
     * Set only by the constructors: 1 for the MultiHandler/SelectListRefresher form and 0 for the
     * MultiDispatcher/Observer form. Every override branches on it.
     */
    val type: Int
    val inflater2: LayoutInflater
    val listener: MediaHolderListener
    /**
     * Holds a MultiHandler when type is 1 and an Observer when type is 0. It is typed Any because
     * it holds either one.
     */
    val selectListener: Any
    /**
     * Stores either constructor's callback; in the type-0 form it may be null.
     */
    val fragmentCallback: (() -> Unit)?

    constructor(
        layoutInflater: LayoutInflater,
        differListener: ListChangeCallback,
        mediaHolderListener: MediaHolderListener,
        selectionListener: MultiHandler,
        supportCallback: SelectListRefresher
    ) : super(layoutInflater, differListener, mediaHolderListener) {
        type = 1
        inflater2 = layoutInflater
        listener = mediaHolderListener
        selectListener = selectionListener
        fragmentCallback = supportCallback
    }

    /**
     * Type-0 form: the holder listener must be a MultiDispatcher, and the reset callback is
     * optional.
     */
    constructor(
        layoutInflater: LayoutInflater,
        differListener: ListChangeCallback,
        mediaHolderListener: MultiDispatcher,
        selectionListener: Observer,
        supportCallback: ResetViewModelAction?
    ) : super(layoutInflater, differListener, mediaHolderListener) {
        type = 0
        inflater2 = layoutInflater
        listener = mediaHolderListener
        selectListener = selectionListener
        fragmentCallback = supportCallback
    }

    /**
     * Both configurations map item types the same way. Section headers become view type 9, spacer
     * items become 19, and anything else keeps the base class's type. For example, a SpacerItem at
     * the end of the list yields 19, so it gets the footer layout.
     */
    override fun getItemViewType(position: Int): Int {
        when (type) {
            0 -> {
                val itemCall = getItem(position)
                return when (itemCall) {
                    is SectionItem -> 9
                    is SpacerItem -> 19
                    else -> super.getItemViewType(position)
                }
            }
            else -> {
                val itemCall = getItem(position)
                return when (itemCall) {
                    is SectionItem -> 9
                    is SpacerItem -> 19
                    else -> super.getItemViewType(position)
                }
            }
        }
    }

    /**
     * Both configurations bind through the base class.
     */
    override fun onBindViewHolder(holder: y0_2, position: Int) {
        when (type) {
            0 -> {
                getItem(position)
                super.onBindViewHolder(holder, position)
            }
            else -> {
                super.onBindViewHolder(holder, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): y0_2 {
        when (type) {
            0 -> {
                // This cast holds because only the type-0 constructor sets type 0, and that
                // constructor stores a MultiDispatcher.
                val holderListener = listener as MultiDispatcher
                val selectionListener = selectListener
                val inflater = inflater2
                return when (viewType) {
                    // This class's getItemViewType returns only 9, 19 or the base class's value,
                    // so view types 5, 6 and 10 can only come from the base class's item types.
                    5 -> {
                        val itemView = inflater.inflate(R.layout.item_media_text_list_no_select, parent, false)!!
                        TextListHolder(itemView, holderListener, selectionListener)
                    }
                    6 -> {
                        val itemView = inflater.inflate(R.layout.item_media_video, parent, false)!!
                        VideoViewHolder(itemView, holderListener, selectionListener)
                    }
                    9 -> {
                        val itemView = inflater.inflate(R.layout.item_media_image_list_no_select, parent, false)!!
                        // View type 9, used here for section headers, gets the image-list layout
                        // and a holder built with only the selection listener.
                        MediaListHolder(itemView, selectionListener)
                    }
                    10 -> {
                        val itemView = inflater.inflate(R.layout.item_media_video_list_no_select, parent, false)!!
                        MediaListHolder(itemView, holderListener, selectionListener)
                    }
                    19 -> {
                        // View type 19, used for spacer items, gets the footer layout. The whole
                        // footer view is made clickable through a ClickDispatcher that holds this
                        // adapter.
                        val footer = inflater.inflate(R.layout.item_media_footer, parent, false)!!
                        val holder = FooterViewHolder(footer)
                        // The two footer branches differ only in the second ClickDispatcher argument: 13 here
                        // and 14 in type 1.
                        footer.setOnClickListener(ClickDispatcher(this, 13))
                        holder
                    }
                    else -> super.onCreateViewHolder(parent, viewType)
                }
            }
            else -> {
                val holderListener = listener
                // This cast holds because the type-1 constructor stores a MultiHandler.
                val selectionListener = selectListener as MultiHandler
                val inflater = inflater2
                return when (viewType) {
                    5 -> {
                        // Type 1 uses the "present" text layout with TextPresentHolder. For view
                        // type 6 it uses VideoListHolder instead of VideoViewHolder, with the same
                        // item_media_video layout.
                        val itemView = inflater.inflate(R.layout.item_media_text_list_no_select_present, parent, false)!!
                        TextPresentHolder(itemView, holderListener, selectionListener)
                    }
                    6 -> {
                        val itemView = inflater.inflate(R.layout.item_media_video, parent, false)!!
                        VideoListHolder(itemView, holderListener, selectionListener)
                    }
                    9 -> {
                        val itemView = inflater.inflate(R.layout.item_media_image_list_no_select, parent, false)!!
                        MediaListHolder(itemView, selectionListener)
                    }
                    19 -> {
                        val footer = inflater.inflate(R.layout.item_media_footer, parent, false)!!
                        val holder = FooterViewHolder(footer)
                        footer.setOnClickListener(ClickDispatcher(this, 14))
                        holder
                    }
                    else -> super.onCreateViewHolder(parent, viewType)
                }
            }
        }
    }
}
