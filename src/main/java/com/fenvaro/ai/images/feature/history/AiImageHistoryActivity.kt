/*
 * Shows a three-column grid of the images in MediaStore whose relative path equals
 * ResultPresenter.RELATIVE_PATH, most recently added first. onCreate sets an empty RecyclerView as
 * the content. It then launches a coroutine that runs loadSaved on the IO dispatcher and, back on
 * the main thread, attaches an adapter over the returned content URIs. Glide loads each URI into
 * its cell.
 */
package com.fenvaro.ai.images.feature.history

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.ResultPresenter

/**
 * The AI images made so far: those saved to the gallery's Pictures/AI, newest first, in a grid.
 */
class AiImageHistoryActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val grid = RecyclerView(this).apply { layoutManager = GridLayoutManager(this@AiImageHistoryActivity, 3) }
        setContentView(grid)
        lifecycleScope.launch {
            // The query runs off the main thread, and the adapter is attached only after it
            // returns, so the grid stays empty until then; the list is read once and not reloaded
            // here.
            val uris = withContext(Dispatchers.IO) { loadSaved() }
            grid.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    ImageView(parent.context).apply {
                        // Each cell's height is a third of the grid's width, so cells come out
                        // roughly square: a 1080 px wide grid gives 360 px cells.
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.width / 3)
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }
                ) {}

                override fun getItemCount() = uris.size

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    Glide.with(holder.itemView).load(uris[position]).into(holder.itemView as ImageView)
                }
            }
        }
    }

    /**
     * Returns an empty list when the query gives a null cursor or matches no row.
     */
    private fun loadSaved(): List<Uri> {
        val uris = mutableListOf<Uri>()
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            "${MediaStore.Images.Media.RELATIVE_PATH} = ?",
            arrayOf(ResultPresenter.RELATIVE_PATH),
            "${MediaStore.Images.Media.DATE_ADDED} DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Column 0 is _ID, the only column asked for. Appending it to the collection URI
                // gives the content URI of that one image.
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)))
            }
        }
        return uris
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AiImageHistoryActivity::class.java))
        }
    }
}
