/*
 * Builds a horizontal strip of three sticker categories in a RecyclerView, each entry made from an
 * icon and a title resource taken at the same index of two parallel arrays. onCreate runs before
 * onViewCreated in the fragment lifecycle, so the host callback and editor controller are in place
 * before the list is built. onViewCreated turns the arrays into StickerItem objects and hands
 * copies of them to a MakeupAdapter. It also gives the adapter an inflater and a Glide request
 * builder, and registers the fragment as the adapter's listener.
 */
package com.fenvaro.lib.photos.editor.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.list.MakeupAdapter
import host.EditorHost
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import app.editor2.EditorController
import app.image.holder.StickerItem

class StickerFragment : Fragment() {
    private lateinit var stickerRecycler: RecyclerView
    private var stickerAdapter: MakeupAdapter? = null
    private var editorCallback: EditorHost? = null
    @JvmField var editorSettings: EditorController? = null
    private val stickerItems = ArrayList<StickerItem>()

    /**
     * Icons, titles and positions are matched by index, so all three arrays must keep the same
     * length and order.
     */
    private val iconResIds = intArrayOf(
        R.drawable.lib_filter_material_icon,
        R.drawable.lib_filter_material_like,
        R.drawable.lib_filter_material_shape
    )

    private val nameResIds = intArrayOf(
        R.string.lib_photos_editor_filter_material_icon_title,
        R.string.lib_photos_editor_filter_material_like,
        R.string.lib_photos_editor_filter_shape
    )

    private val positions = intArrayOf(0, 1, 2)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.lib_photos_editor_fragment_sticker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        stickerRecycler = view.findViewById(R.id.editor_multiple_sticker_recycler)
        // The loop bound comes from iconResIds, so nameResIds and positions must each have at
        // least that many entries.
        for (i in iconResIds.indices) {
            val position = positions[i]
            val iconRes = iconResIds.get(i)
            val nameRes = nameResIds.get(i)
            val stickerItem = StickerItem()
            stickerItem.iconRes = iconRes
            stickerItem.nameRes = nameRes
            stickerItems.add(stickerItem)
        }

        // The Glide request builder is typed to Drawable and set to noTransformation, so the
        // adapter gets sticker images without any cropping or scaling transform.
        val requestManager = Glide.with(this)
            .`as`(Drawable::class.java)
            .apply(RequestOptions.noTransformation())

        // The list scrolls horizontally and is not reversed, so the first array entry appears at
        // the start.
        val layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        stickerRecycler.layoutManager = layoutManager
        val context = requireContext()
        val makeupAdapter = MakeupAdapter(1)
        val items = ArrayList<StickerItem>()
        // The adapter holds its own list instead of stickerItems itself, so later changes to
        // stickerItems do not reach the adapter unless they are copied again.
        makeupAdapter.items = items
        // -1 lies outside the 0..2 range of the three items, so no entry is marked when the list
        // first shows.
        makeupAdapter.selectedPosition = -1
        makeupAdapter.inflater = LayoutInflater.from(context)
        makeupAdapter.requestBuilder = requestManager
        items.clear()
        items.addAll(stickerItems)
        stickerAdapter = makeupAdapter
        stickerRecycler.adapter = makeupAdapter
        stickerAdapter?.listener = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? EditorHost)?.let {
            editorCallback = it
        }

        editorCallback?.let {
            // The cast requires the EditorHost activity to be a PhotoEditorActivity, because the
            // controller is read from that class.
            editorSettings = (it as PhotoEditorActivity).editorController
        }
    }
}
