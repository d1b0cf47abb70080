package app.ads

import app.extractor.SeekIndex

/** Hears of a media period's seek map once its extractor has read it (DispatchRunnable kind 2). */
interface FrameListener {
    fun applySeekIndex(seekIndex: SeekIndex)
}
