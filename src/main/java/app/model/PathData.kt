package app.model

import android.graphics.Path

/** A path drawn on a layer, tagged with the group (groupUid) it was drawn in. */
class PathData(@JvmField var groupUid: String?) : Path()
