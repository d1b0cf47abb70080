package com.fenvaro.photos.gallery.data

/** Told after each item of a batch that the media store writes: done of total. */
fun interface MediaUpdateListener {
    fun onProgressUpdate(done: Int, total: Int)
}
