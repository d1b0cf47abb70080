package layout

import android.graphics.ColorFilter

/** A layout chosen from the layout panel's list; operationIndex is its place there. */
abstract class CanvasLayoutBase(val operationIndex: Int, filter: ColorFilter?, selected: Int) :
    CollageLayout(filter, selected)
