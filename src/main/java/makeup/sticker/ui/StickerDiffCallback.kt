/*
 * Supplies DiffUtil's item and content checks for many list types from one generic class. The mode
 * passed in picks a branch, and each branch casts both items to that mode's type, so an item of
 * another type throws ClassCastException during the diff. areItemsTheSame mostly pairs rows by a
 * key, id, name or type field, while areContentsTheSame mostly uses full equality, though some
 * modes compare one field only. Several modes repeat others: 1 and 2, 7 and 13, 8 and 12, and 19
 * and 20. EffectAdapter passes 1 for Sticker lists and StickerAdapter passes 0 for EffectEvent
 * lists.
 */
package makeup.sticker.ui

import androidx.recyclerview.widget.DiffUtil
import beauty.BeautyItem
import model.StickerItem as BeautyLevelValue // kind 5: the camera custom grid's cells (app.makeup.ui.StickerAdapter), by their key
import beauty.EffectRequest
import app.sticker.model.StickerBundle
import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineGroupItem
import effect.AddStickerItem
import effect.CustomBackgroundEvent
import effect.EffectEvent
import effect.OutlineEvent
import effect.Sticker
import look.FilterGroup
import makeup.beans.FilterState
import makeup.beans.LookBean
import makeup.beans.LookGroup
import makeup.beans.LookItem
import makeup.MakeupBean
import makeup.MakeupClassBean
import makeup.MakeupCombination
import option.BeautyOption
import timeline.FooterItem
import timeline.item.HeaderItem
import items.ListItem
import items.SectionItem
import timeline.item.SpacerItem

// One callback for several item types; mode selects which type the items are.
class StickerDiffCallback<T : Any>(val mode: Int) : DiffUtil.ItemCallback<T>() {
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
        // Contents are checked only for pairs that areItemsTheSame has already matched, so these
        // branches decide whether a matched row is rebound.
        return when (mode) {
            0 -> {
                val oldItem = oldItem as EffectEvent
                val newItem = newItem as EffectEvent
                oldItem == newItem
            }
            1 -> {
                val oldItem = oldItem as Sticker
                val newItem = newItem as Sticker
                // Sticker contents use full equality, so any changed field rebinds the row.
                oldItem == newItem
            }
            2 -> {
                val oldItem = oldItem as Sticker
                val newItem = newItem as Sticker
                oldItem == newItem
            }
            3 -> {
                val oldItem = oldItem as StickerCategory
                val newItem = newItem as StickerCategory
                oldItem == newItem
            }
            4 -> {
                val oldItem = oldItem as BeautyItem
                val newItem = newItem as BeautyItem
                oldItem == newItem
            }
            5 -> {
                val oldItem = oldItem as BeautyLevelValue
                val newItem = newItem as BeautyLevelValue
                oldItem == newItem
            }
            6 -> {
                // the item types are checked, then the items are compared by equality
                oldItem as EffectRequest
                newItem as EffectRequest
                oldItem == newItem
            }
            7 -> {
                val oldItem = oldItem as StickerBundle
                val newItem = newItem as StickerBundle
                oldItem == newItem
            }
            8 -> {
                val oldItem = oldItem as MakeupBean
                val newItem = newItem as MakeupBean
                oldItem == newItem
            }
            9 -> {
                val oldItem = oldItem as MakeupClassBean
                val newItem = newItem as MakeupClassBean
                oldItem == newItem
            }
            10 -> {
                val oldItem = oldItem as MakeupCombination
                val newItem = newItem as MakeupCombination
                // Only intensity is compared here, while b matches the same pair by key, read through
                // the MakeupBean type.
                oldItem.intensity == newItem.intensity
            }
            11 -> {
                val oldItem = oldItem as MakeupCustomBean
                val newItem = newItem as MakeupCustomBean
                // MakeupCustomBean rows count as unchanged while their names match, whatever else
                // differs.
                oldItem.name == newItem.name
            }
            12 -> {
                val oldItem = oldItem as MakeupBean
                val newItem = newItem as MakeupBean
                oldItem == newItem
            }
            13 -> {
                val oldItem = oldItem as StickerBundle
                val newItem = newItem as StickerBundle
                oldItem == newItem
            }
            14 -> {
                val oldItem = oldItem as com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
                val newItem = newItem as com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
                oldItem == newItem
            }
            15 -> {
                val oldItem = oldItem as BeautyOption
                val newItem = newItem as BeautyOption
                oldItem == newItem
            }
            16 -> {
                val oldItem = oldItem as LookItem
                val newItem = newItem as LookItem
                // Only intensity is compared, so changes to any other LookItem field do not count
                // here.
                oldItem.intensity == newItem.intensity
            }
            17 -> {
                // the item types are checked, then the items are compared by equality
                oldItem as FilterState
                newItem as FilterState
                oldItem == newItem
            }
            18 -> {
                val oldItem = oldItem as LookBean
                val newItem = newItem as LookBean
                // Only the name is compared, and f reports that same name difference as the
                // "title_changed" payload.
                oldItem.name == newItem.name
            }
            19 -> {
                val oldItem = oldItem as LookGroup
                val newItem = newItem as LookGroup
                oldItem == newItem
            }
            // Mode 20 is handled exactly like mode 19: LookGroup is matched by key and compared by
            // equality.
            20 -> {
                val oldItem = oldItem as LookGroup
                val newItem = newItem as LookGroup
                oldItem == newItem
            }
            21 -> {
                val oldItem = oldItem as FilterGroup
                val newItem = newItem as FilterGroup
                oldItem == newItem
            }
            else -> {
                // For timeline rows, a MediaItem pair compares by equality and a TimeLineGroupItem
                // pair by title and mediaCount, while two HeaderItems or two FooterItems always
                // count as unchanged.
                val oldItem = oldItem as ListItem
                val newItem = newItem as ListItem
                when {
                    oldItem is MediaItem && newItem is MediaItem -> {
                        oldItem == newItem
                    }

                    oldItem is TimeLineGroupItem && newItem is TimeLineGroupItem -> {
                        oldItem.title == newItem.title && oldItem.mediaCount == newItem.mediaCount
                    }
                    else -> (oldItem is HeaderItem && newItem is HeaderItem) ||
                            (oldItem is FooterItem && newItem is FooterItem)
                }
            }
        }

    }

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
        // Identity decides whether DiffUtil treats an old and a new element as the same row, moved
        // or changed, instead of as a removal plus an insertion.
        return when (mode) {
            0 -> {
                val oldItem = oldItem as EffectEvent
                val newItem = newItem as EffectEvent
                // Mode 0 identity depends on the subtype: OutlineEvent by id,
                // CustomBackgroundEvent by path, and any two AddStickerItems match. A pair of
                // different subtypes, or of a subtype outside these three, never matches.
                if (oldItem is OutlineEvent && newItem is OutlineEvent) {
                    oldItem.id == newItem.id
                } else if (oldItem is CustomBackgroundEvent && newItem is CustomBackgroundEvent) {
                    oldItem.path == newItem.path
                } else {
                    oldItem is AddStickerItem && newItem is AddStickerItem
                }
            }
            1 -> {
                // Modes 1 and 2 compare the same way. EffectAdapter uses mode 1, where the header
                // placeholder's id -1 keeps it paired with the header of the next list.
                val oldItem = oldItem as Sticker
                val newItem = newItem as Sticker
                oldItem.id == newItem.id
            }
            2 -> {
                val oldItem = oldItem as Sticker
                val newItem = newItem as Sticker
                oldItem.id == newItem.id
            }
            3 -> {
                // Mode 3's StickerCategory is matched by name, while mode 14's StickerCategory is
                // a different class, matched by id.
                val oldItem = oldItem as StickerCategory
                val newItem = newItem as StickerCategory
                oldItem.name == newItem.name
            }
            4 -> {
                val oldItem = oldItem as BeautyItem
                val newItem = newItem as BeautyItem
                // BeautyItem rows with the same type value count as the same row.
                oldItem.type == newItem.type
            }
            5 -> {
                val oldItem = oldItem as BeautyLevelValue
                val newItem = newItem as BeautyLevelValue
                oldItem.key == newItem.key
            }
            6 -> {
                val oldItem = oldItem as EffectRequest
                val newItem = newItem as EffectRequest
                oldItem.key == newItem.key
            }
            7 -> {
                val oldItem = oldItem as StickerBundle
                val newItem = newItem as StickerBundle
                // Modes 7 and 13 both match StickerBundle by stickerId and compare it by equality.
                oldItem.stickerId == newItem.stickerId
            }
            8 -> {
                // Modes 8 and 12 treat MakeupBean alike: the same key means the same row, and
                // equality decides rebinding.
                val oldItem = oldItem as MakeupBean
                val newItem = newItem as MakeupBean
                oldItem.key == newItem.key
            }
            9 -> {
                val oldItem = oldItem as MakeupClassBean
                val newItem = newItem as MakeupClassBean
                oldItem.key == newItem.key
            }
            10 -> {
                // Declared as MakeupBean, so key is read through that type; MakeupCombination has
                // to be a MakeupBean for this to compile.
                val oldItem: MakeupBean = oldItem as MakeupCombination
                val newItem: MakeupBean = newItem as MakeupCombination
                oldItem.key == newItem.key
            }
            11 -> {
                val oldItem = oldItem as MakeupCustomBean
                val newItem = newItem as MakeupCustomBean
                oldItem.id == newItem.id
            }
            12 -> {
                val oldItem = oldItem as MakeupBean
                val newItem = newItem as MakeupBean
                oldItem.key == newItem.key
            }
            13 -> {
                val oldItem = oldItem as StickerBundle
                val newItem = newItem as StickerBundle
                oldItem.stickerId == newItem.stickerId
            }
            14 -> {
                val oldItem = oldItem as com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
                val newItem = newItem as com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
                oldItem.id == newItem.id
            }
            15 -> {
                // BeautyOption identity uses full equality, so an option whose fields change is
                // seen as removed and reinserted, not changed, and its contents check then always
                // finds equal items.
                val oldItem = oldItem as BeautyOption
                val newItem = newItem as BeautyOption
                oldItem == newItem
            }
            16 -> {
                val oldItem = oldItem as LookItem
                val newItem = newItem as LookItem
                oldItem.key == newItem.key
            }
            17 -> {
                val oldItem = oldItem as FilterState
                val newItem = newItem as FilterState
                // FilterState is matched by id; mode 17's contents check is full equality.
                oldItem.id == newItem.id
            }
            18 -> {
                val oldItem = oldItem as LookBean
                val newItem = newItem as LookBean
                // A renamed LookBean keeps its key, so it stays the same row and is rebound rather
                // than reinserted.
                oldItem.key == newItem.key
            }
            19 -> {
                val oldItem = oldItem as LookGroup
                val newItem = newItem as LookGroup
                oldItem.key == newItem.key
            }
            20 -> {
                val oldItem = oldItem as LookGroup
                val newItem = newItem as LookGroup
                oldItem.key == newItem.key
            }
            21 -> {
                val oldItem = oldItem as FilterGroup
                val newItem = newItem as FilterGroup
                oldItem.key == newItem.key
            }
            else -> {
                // Any mode outside 0 to 21 lands here, and both items must be ListItem.
                val oldItem = oldItem as ListItem
                val newItem = newItem as ListItem
                when {
                    oldItem is MediaItem && newItem is MediaItem ->
                        oldItem.id == newItem.id

                    // A group whose title, mediaCount or any of the four previews differ is a new
                    // row, so such a change is drawn as a removal and an insertion.
                    oldItem is TimeLineGroupItem && newItem is TimeLineGroupItem ->
                        oldItem.title == newItem.title &&
                                oldItem.mediaCount == newItem.mediaCount &&
                                oldItem.firstPreview == newItem.firstPreview &&
                                oldItem.secondPreview == newItem.secondPreview &&
                                oldItem.fourthPreview == newItem.fourthPreview &&
                                oldItem.thirdPreview == newItem.thirdPreview

                    // A header whose position field changes counts as a different row, even with
                    // the same groupId.
                    oldItem is HeaderItem && newItem is HeaderItem ->
                        oldItem.groupId == newItem.groupId && oldItem.position == newItem.position

                    oldItem is SectionItem && newItem is SectionItem ->
                        oldItem.sectionId == newItem.sectionId

                    // Footers and spacers carry no compared fields: any two footers, or any two
                    // spacers, are the same row.
                    oldItem is FooterItem && newItem is FooterItem ->
                        true

                    oldItem is SpacerItem && newItem is SpacerItem ->
                        true

                    else -> false
                }
            }
        }


    }

    /**
     * A payload lets the adapter rebind part of a row. Only mode 18 gives one: old name "A" and
     * new name "B" under one key yield "title_changed". Every other mode returns super's result,
     * which is null and means a full rebind.
     */
    override fun getChangePayload(oldItem: T, newItem: T): Any? {

        when (mode) {

            18 -> {
                val oldItem = oldItem as LookBean
                val newItem = newItem as LookBean
                return if (oldItem.name != newItem.name) "title_changed" else null
            }

            else -> return super.getChangePayload(oldItem, newItem)
        }
    }
}
