/*
 * Feeds a RecyclerView a list of video frame thumbnails. Each entry whose URI equals Uri.EMPTY is
 * shown as a footer (view type 1); every other entry is a frame image loaded through Glide.
 * itemWidth and itemHeight are read only when a view holder is created, so they must be set before
 * the list first lays out.
 */
package gallery.thumbnail

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.simple.widget.video.frame.Thumbnail

import com.bumptech.glide.signature.ObjectKey
import com.fenvaro.photos.gallery.simple.R

class ThumbnailAdapter(context: Context, val dataList: ArrayList<Thumbnail>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val inflater: LayoutInflater = LayoutInflater.from(context)

    var itemWidth = 0
    var itemHeight = 0


    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        val frameData = dataList[position]
        // The URIs are compared as strings, so any frame whose URI string matches Uri.EMPTY's
        // becomes a footer.
        return if (TextUtils.equals(
                frameData.uri.toString(),
                Uri.EMPTY.toString()
            )
        ) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val frameData = dataList[position]
        // Footer holders get no binding.
        if (holder is ThumbnailViewHolder) {
            val imageView = holder.imageView
            // The Thumbnail object itself is passed to Glide as the model.
            Glide.with(imageView).asBitmap()
                .load(frameData)
                .signature(ObjectKey(frameData.uri.toString() + "_" + frameData.time))
                .placeholder(ColorDrawable(Color.parseColor("#474747")))
                .into(imageView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == 0) {
            val view: View = inflater.inflate(R.layout.video_frame_item, parent, false)
            // itemHeight is passed as the side length, so frame images are square at the row
            // height.
            holder = ThumbnailViewHolder(view, itemHeight)
        } else {
            val view: View = inflater.inflate(R.layout.item_video_frame_footer, parent, false)
            // The layout params exist because the view was inflated against parent without being
            // attached to it.
            val layoutParams = view.layoutParams
            layoutParams.width = itemWidth
            layoutParams.height = itemHeight
            holder = FooterViewHolder(view)
        }
        return holder
    }
}
