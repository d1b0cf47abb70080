package effects

import makeup.beans.MakeupBean
import makeup.beans.MakeupClassBean

/** Told by a makeup effect list when a cell is tapped: the class shown (if any) and its effect. */
interface EffectSelectionListener {
    fun onItemSelected(selection: MakeupClassBean?, bean: MakeupBean)
}
