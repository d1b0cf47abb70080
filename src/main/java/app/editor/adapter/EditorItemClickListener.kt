/*
 * Click handler for one row of a layer list inside a MoreMenuPopup, where mode picks the action.
 * Mode 0 flips the row's layer between shown and hidden, updates its element, records the new flag
 * in the popup's list and redraws the row with a payload. Any other mode, while the popup has a
 * selection, does several things: it removes the row's element from whichever source type holds
 * it, drops the row from the popup list, shrinks the list height when few items remain and greys
 * the header once none are left. Both modes do nothing when playerControl is not a MoreMenuPopup.
 */
package app.editor.adapter

import android.view.View
import android.widget.LinearLayout
import layer.TextLayer as BorderEffect
import app.editor.layer.EditorHost
import app.editor.layer.ShapeEffect
import brush.BrushLayer
import com.fenvaro.lib.photos.editor.view.MoreMenuPopup
import Ad.MultiViewAdapter as LayerAdapter
import app.editor.adapter.LayerViewHolder as MultipleViewHolder
import app.image.holder.BitmapEntry
import element.TextElement as BorderParams
import params.ShapeParams

class EditorItemClickListener(
    val adapter: LayerAdapter,
    val holder: MultipleViewHolder,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val adapter = this.adapter
                val holder = this.holder
                val moreMenuPopup = adapter.playerControl as MoreMenuPopup?
                if (moreMenuPopup != null) {
                    val bitmapPopupColorItem = (adapter.list as List<BitmapEntry>)[holder.bindingAdapterPosition]
                    val pos = holder.bindingAdapterPosition
                    // z is the inverse of the current loaded flag, so a loaded entry becomes
                    // hidden and an unloaded one becomes shown. The same z is written back into
                    // the popup list below.
                    val z = !bitmapPopupColorItem.loaded
                    val iCenter = bitmapPopupColorItem.source!!
                    iCenter.visible = z
                    // The source is refreshed both before and after update(16), so the element's
                    // update is drawn as well as the visibility change.
                    iCenter.refresh()
                    val shapeParams = bitmapPopupColorItem.element
                    shapeParams!!.update(16)
                    iCenter.refresh()
                    val popupHelper = moreMenuPopup.popupHelper
                    (popupHelper.list as List<BitmapEntry>)[pos].loaded = z
                    // Passing a payload to notifyItemChanged lets the row be rebound partially
                    // instead of in full.
                    popupHelper.notifyItemChanged(pos, 2131362424)
                    return
                }
                return
            }
            else -> {
                val adapter = this.adapter
                val holder = this.holder
                val moreMenuPopup = adapter.playerControl as MoreMenuPopup?
                if (moreMenuPopup != null) {
                    val bitmapPopupColorItem = (adapter.list as List<BitmapEntry>)[holder.bindingAdapterPosition]
                    val pos = holder.bindingAdapterPosition
                    if (moreMenuPopup.selection != null) {
                        val iCenter = bitmapPopupColorItem.source
                        // The element is cast to the type each source accepts: ShapeParams for
                        // ShapeEffect, BrushLayer for EditorHost and BorderParams for
                        // BorderEffect. A source of any other type is left unchanged, but its row
                        // is still removed below.
                        if (iCenter is ShapeEffect) {
                            iCenter.remove(bitmapPopupColorItem.element as ShapeParams?)
                            iCenter.refresh()
                        } else if (iCenter is EditorHost) {
                            iCenter.remove(bitmapPopupColorItem.element as BrushLayer?)
                            iCenter.refresh()
                        } else if (iCenter is BorderEffect) {
                            iCenter.remove(bitmapPopupColorItem.element as BorderParams?)
                            iCenter.refresh()
                        }

                        val popupHelper = moreMenuPopup.popupHelper
                        // The size check only rules out an empty list; pos must still be a valid
                        // index into it.
                        if ((popupHelper.list as MutableList<*>).size > 0) {
                            (popupHelper.list as MutableList<*>).removeAt(pos)
                            popupHelper.notifyItemRangeRemoved(pos, 1)
                            // notifyDataSetChanged follows the range removal so every remaining
                            // row rebinds with its new position.
                            popupHelper.notifyDataSetChanged()
                        }
                        val iArr = moreMenuPopup.items
                        // With fewer than five items and maxHeight above five, maxHeight drops to
                        // the item count and the list height becomes WRAP_CONTENT. For
                        // example, 3 items give maxHeight 3.
                        if (iArr.size < 5) {
                            val maxHeight = moreMenuPopup.maxHeight
                            if (maxHeight > 5) {
                                moreMenuPopup.maxHeight = iArr.size
                                val layoutParams =
                                    moreMenuPopup.list.layoutParams as LinearLayout.LayoutParams
                                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
                                moreMenuPopup.list.layoutParams = layoutParams
                            }
                        }
                        if (iArr.size == 0) {
                            // No layers left: grey out the title, icon and container
                            val photoEditorActivity2 = moreMenuPopup.editorActivity
                            val color: Int =
                                photoEditorActivity2.resources.getColor(2131099926)
                            moreMenuPopup.titleView.setTextColor(color)
                            moreMenuPopup.iconView.setColorFilter(
                                photoEditorActivity2.resources.getColor(
                                    2131099983
                                )
                            )
                            moreMenuPopup.container.isEnabled = false
                        }
                    }
                }
            }
        }
    }
}
