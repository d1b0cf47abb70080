/*
 * Acts as an invisible hop between a caller and an editor. It reads a request code from its
 * intent, opens the media selector for that code, and when a selection comes back it starts the
 * matching editor and finishes. Code 1003 goes through the collage launcher to a multi-image
 * collage screen. The other accepted codes go through the media launcher, which takes the first
 * selected item and maps the returned code to an effect for fuCallback, or to EditorLauncher for
 * 1002. Look and filter requests also carry a parcelable item, read in onCreate and kept in fields
 * until the result arrives.
 */
package com.faceunity.camera7.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.IntentCompat
import base.BaseActivity
import callback.FuCallback
import com.fenvaro.camera.beauty.editor.data.FilterItem
import com.fenvaro.camera.beauty.editor.data.LookItem
import com.fenvaro.photo.simple.collage.ui.SimpleCollageActivity
import contract.SelectMediaContract
import fenvaro.gallery.selector.SelectorOption
import fenvaro.gallery.selector.data.MediaItem
import effect.CartoonEffect
import effect.ComicBookEffect
import effect.FilterEffect
import effect.LookEffect
import effect.RetroEffect
import effect.StyleEffect
import kotlin.Pair
import launcher.EditorLauncher
import media.toFileItem

class EditorIntentTransitActivity : BaseActivity() {

    /**
     * Never assigned in this class, yet every media code except 1002 reads it. It must be set
     * before a media result arrives, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var fuCallback: FuCallback
    /**
     * Read only for code 1004 and used when its result returns. It is not kept in instance state,
     * but onCreate reads it from the intent again after recreation.
     */
    private var selectedLookItem: LookItem? = null
    /**
     * Read only for code 1013; like the look item, it is refilled from the intent on every
     * onCreate.
     */
    private var selectedFilterItem: FilterItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent == null) {
            finish()
            return
        }
        // The default of -1 when the extra is absent falls to the else branch, which finishes.
        when (val requestCode = intent.getIntExtra("KEY_REQUEST_CODE", -1)) {
            1001, 1002, 1005, 1006, 1007, 1008, 1009, 1011, 1012, 1014 -> {
                // The request code goes into the option so that it comes back in the result Pair,
                // where mediaResultLauncher uses it to choose the editor.
                val selectorOption = SelectorOption.Builder(requestCode, 0, 5)
                    .setSelectMode(2, true)
                    .build()
                // Launched only on first creation. After recreation the pending result is
                // delivered to the launcher registered again in the field initializer, so a second
                // launch would open a second selector.
                if (savedInstanceState == null) mediaResultLauncher.launch(selectorOption)
            }

            1003 -> {
                // A collage needs at least 2 and at most 9 selected items.
                val selectorOption = SelectorOption.Builder(1003, 1, 3)
                    .setMinCount(2)
                    .setMaxCount(9)
                    .build()
                if (savedInstanceState == null) collageResultLauncher.launch(selectorOption)
            }

            1004 -> {
                // This is null if the extra is missing; the 1004 result then starts no editor but
                // still finishes.
                selectedLookItem =
                    IntentCompat.getParcelableExtra(intent, "KEY_LOOK_ITEM", LookItem::class.java)
                val selectorOption = SelectorOption.Builder(1004, 0, 5)
                    .setSelectMode(2, true)
                    .build()
                if (savedInstanceState == null) mediaResultLauncher.launch(selectorOption)
            }

            1013 -> {
                selectedFilterItem =
                    IntentCompat.getParcelableExtra(intent, "KEY_FILTER_ITEM", FilterItem::class.java)
                val selectorOption = SelectorOption.Builder(1013, 0, 5)
                    .setSelectMode(2, true)
                    .build()
                if (savedInstanceState == null) mediaResultLauncher.launch(selectorOption)
            }

            else -> {
                // Any code not handled above closes the activity before a selector opens.
                finish()
                return
            }
        }
    }


    /**
     * Registered in a field initializer so that registration happens before the activity starts,
     * as the result API requires; results go to handleCollageSelection.
     */
    private val collageResultLauncher =
        registerForActivityResult(SelectMediaContract(), ::handleCollageSelection)

    /**
     * The result is destructured into the returned code and the item list. Only the first item is
     * used, and an empty list skips straight to finish.
     */
    private val mediaResultLauncher = registerForActivityResult(
        SelectMediaContract(),
        { (requestCode, mediaItemList) ->
            val mediaItem = mediaItemList.firstOrNull()
            if (mediaItem != null) {
                // A code with no branch here starts nothing.
                when (requestCode) {
                    1001 -> {
                        fuCallback.startEditor(
                            this,
                            mediaItem.toFileItem(),
                            mediaItem.path
                        )
                    }

                    1002 -> {
                        // Opens by path through EditorLauncher instead of fuCallback. A MIME type
                        // starting with "image" passes 1, and any other type passes 0.
                        EditorLauncher.open(
                            this,
                            mediaItem.path,
                            if (mediaItem.mimeType.startsWith("image")) 1 else 0
                        )
                    }

                    1004 -> {//look
                        // If no look item came with the intent, this branch does nothing.
                        selectedLookItem?.let { lookItem ->
                            fuCallback.startEffectEditor(
                                this,
                                mediaItem.toFileItem(),
                                mediaItem.path,
                                LookEffect(lookItem.id, lookItem.path)
                            )
                        }
                    }

                    1005 -> {
                        fuCallback.startEffectEditor(
                            this,
                            mediaItem.toFileItem(),
                            mediaItem.path,
                            RetroEffect()
                        )
                    }

                    1006 -> {
                        fuCallback.startEffectEditor(
                            this,
                            mediaItem.toFileItem(),
                            mediaItem.path,
                            StyleEffect()
                        )
                    }

                    1007 -> {
                        fuCallback.startEffectEditor(
                            this,
                            mediaItem.toFileItem(),
                            mediaItem.path,
                            LookEffect()
                        )
                    }

                    1008 -> {
                        fuCallback.startEffectEditor(
                            this,
                            mediaItem.toFileItem(),
                            mediaItem.path,
                            CartoonEffect(5)
                        )
                    }

                    1009 -> {
                        fuCallback.startEffectEditor(
                            this,
                            mediaItem.toFileItem(),
                            mediaItem.path,
                            CartoonEffect()
                        )
                    }

                    1011 -> {
                        fuCallback.startEffectEditor(
                            this,
                            mediaItem.toFileItem(),
                            mediaItem.path,
                            CartoonEffect(6)
                        )
                    }

                    1012 -> {
                        fuCallback.startEffectEditor(
                            this,
                            mediaItem.toFileItem(),
                            mediaItem.path,
                            StyleEffect(16)
                        )
                    }

                    1013 -> {//filter
                        // For example, a FilterItem with id 7 gives FilterEffect(7), and no item
                        // gives FilterEffect().
                        val effect = selectedFilterItem?.let {
                            FilterEffect(it.id)
                        } ?: FilterEffect()

                        fuCallback.startEffectEditor(
                            this,
                            mediaItem.toFileItem(),
                            mediaItem.path,
                            effect
                        )
                    }

                    1014 -> {
                        fuCallback.startEffectEditor(
                            this,
                            mediaItem.toFileItem(),
                            mediaItem.path, ComicBookEffect()
                        )
                    }
                }
            }
            // Runs after every result, including a cancel or an empty selection, so this screen
            // does not stay open.
            finish()
        }
    )

    /**
     * Ignores the returned code. It passes all selected paths, in order, to the collage screen in
     * its default mode, then finishes whether or not anything was selected.
     */
    private fun handleCollageSelection(result: Pair<Int, List<MediaItem>>) {
        val (_, mediaItemList) = result
        if (mediaItemList.isNotEmpty()) {
            val paths = mediaItemList.map { it.path }.toTypedArray()
            SimpleCollageActivity.start(
                this,
                paths,
                SimpleCollageActivity.defaultMode()
            )
        }
        finish()
    }

    companion object {
        /**
         * The caller's code must be one that onCreate handles, or the activity finishes at once.
         */
        fun start(context: Context, requestCode: Int) {
            val intent = Intent(context, EditorIntentTransitActivity::class.java)
                .apply {
                    putExtra("KEY_REQUEST_CODE", requestCode)
                }
            context.startActivity(intent)
        }

        /**
         * Pairs code 1004 with the look item that its branch reads from the intent.
         */
        fun startWithLook(context: Context, lookItem: LookItem) {
            val intent = Intent(context, EditorIntentTransitActivity::class.java)
                .apply {
                    putExtra("KEY_REQUEST_CODE", 1004)
                    putExtra("KEY_LOOK_ITEM", lookItem)
                }
            context.startActivity(intent)
        }

        /**
         * Pairs code 1013 with the filter item that its branch reads from the intent.
         */
        fun startWithFilter(context: Context, filterItem: FilterItem) {
            val intent = Intent(context, EditorIntentTransitActivity::class.java)
                .apply {
                    putExtra("KEY_REQUEST_CODE", 1013)
                    putExtra("KEY_FILTER_ITEM", filterItem)
                }
            context.startActivity(intent)
        }
    }
}
