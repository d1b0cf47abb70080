package app.makeup.adapter

import makeup.beans.MakeupBean
import makeup.beans.MakeupClassBean

/**
 * A list of one makeup class's makeups, as the makeup slider's scroll listener (app.scroll
 * ScrollDispatcher kind 4) reads it once the list snaps: the makeup at a position and the class
 * the list shows. EffectItemAdapter is the one.
 */
interface MakeupAdapter {
    fun getItem(position: Int): MakeupBean

    val selectedClass: MakeupClassBean?

    /** The makeups listed, in which the makeup list finds the selected one's row. */
    val items: List<MakeupBean>
}

/** The square cells' adapter (SquareItemViewHolder): the same members as EffectItemAdapter's list. */
typealias SquareItemAdapter = EffectItemAdapter
