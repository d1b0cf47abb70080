/*
 * Holds one mosaic thumbnail cell and reacts to taps on it. A tap on a cell other than the
 * selected one updates the MosaicFragment stored in the adapter: the fragment switches the tool
 * back to brush, records the index in mosaicSelection, and then either starts a download or
 * applies the effect. After that the adapter's highlight moves to the tapped cell, even when no
 * fragment is set.
 */
package app.editor.adapter

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.view.ChangeObserver
import com.fenvaro.lib.photos.editor.view.MosaicDownloadObserver
import com.fenvaro.lib.photos.editor.view.MosaicFragment
import model.MosaicItem

class MosaicViewHolder(val adapter: MosaicAdapter, itemView: View) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {
    val mosaicImage: AppCompatImageView = itemView.findViewById(R.id.imageView)
    val downloadIcon: AppCompatImageView =
        itemView.findViewById(R.id.download_icon)
    val borderIcon: AppCompatImageView =
        itemView.findViewById(R.id.border_icon)
    val downloadProgress: AppCompatTextView =
        itemView.findViewById(R.id.download_progress)

    init {
        val itemContainer: RelativeLayout = itemView.findViewById(2131362434)
        itemView.setOnClickListener(this)
        // clipToOutline makes the outline from RoundedOutlineProvider cut the drawn thumbnail.
        mosaicImage.outlineProvider = RoundedOutlineProvider(this, adapter)
        mosaicImage.clipToOutline = true
    }

    override fun onClick(v: View) {
        val position: Int = bindingAdapterPosition
        // Taps on the cell that is already selected, or on a row being removed, do nothing.
        if(position!=RecyclerView.NO_POSITION&&position!=adapter.selectedPosition){
            (adapter.glideRequestManager as MosaicFragment?)?.let {
                it.savedIndex=position
                val mosaicItem= it.unusedList[position] as MosaicItem
                val tempMosaicItem= it.tempList[position] as MosaicItem
                // When the fragment's unusedList and tempList disagree on status, the adapter's
                // item takes the download fields from unusedList.
                if(mosaicItem.status!=tempMosaicItem.status){
                    it.mosaicAdapter!!.updateItem(mosaicItem,position)
                }
                // Choosing a mosaic always returns the tool to brush mode and turns the effect
                // view's eraser off.
                if(!it.ivMosaicBrush.isSelected){
                    it.ivMosaicBrush.isSelected=true
                    it.ivMosaicEraser.isSelected=false
                    it.editorController?.activity?.effectView?.eraser=false
                }
                val transformState = it.mosaicSelection
                transformState.index=position
                // status 1: the item has to be downloaded before it can be used
                if(mosaicItem.status==1) {
                    // Only a cell whose download has not started enqueues work. Setting
                    // downloadState to 1 first stops a second tap from enqueuing again, and the
                    // observer lives as long as the fragment's view.
                    if(mosaicItem.downloadState==0){
                        mosaicItem.downloadState=1
                        DownLoadSingleFileWork.enqueue(it.activity, mosaicItem).observe(it.viewLifecycleOwner,
                            ChangeObserver(MosaicDownloadObserver(mosaicItem,it,position),2))
                    }
                }else{
                    it.editorController?.let { controller->
                        if(mosaicItem.resId>0){
                            val params = it.brushParams
                            params.strength=position.toFloat()
                            transformState.path=""
                            transformState.params=params
                        }else{
                            if(!TextUtils.isEmpty(mosaicItem.localPath)){
                                transformState.path=mosaicItem.localPath
                            }else{
                                transformState.path=""
                            }
                        }
                        controller.activity.effectView?.applyEffectData(6,transformState)
                    }
                }
            }
            // previousPosition is saved before selectedPosition changes, so that both the old cell
            // and the new cell redraw.
            adapter.previousPosition=adapter.selectedPosition
            adapter.selectedPosition=position
            adapter.notifyItemChanged(position)
            adapter.notifyItemChanged(adapter.previousPosition)
        }
    }

}
