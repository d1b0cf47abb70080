package app.detail

import app.player.EventListener

/** The gallery player's seek listener for a detail page: the page's fragment takes the progress. */
class DetailPlaybackListener(@JvmField val fragment: Any?) : EventListener
