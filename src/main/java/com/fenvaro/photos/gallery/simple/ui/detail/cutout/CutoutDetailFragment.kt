/*
 * Shows one media item on a cutout-themed detail screen with a toolbar, a title, a subtitle and a
 * bottom control bar, and deletes or renames that item. Views are bound in initViews. The
 * shared-transition hooks hide or show the toolbar and bar unless the state was restored. A delete
 * or rename goes straight to the activity-scoped VideoDetailViewModel. When
 * ConfigChecker.needsMediaRequest() is true, it is instead passed on with code 2 (delete) or 3
 * (rename) and finished in handleActivityResult. For a rename, mNewItemName and mNewItemPath carry
 * the new name and path until the result arrives.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.MultiScreenCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.media3.exoplayer.TaskRunnable
import androidx.privacysandbox.ads.adservices.java.internal.MultiTypeCallback
import androidx.work.impl.utils.MultiCallback
import com.bumptech.glide.AppUtils
import com.bumptech.glide.o
import com.bumptech.glide.e_2
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.viewmodel.VideoDetailViewModel
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar
import com.facebook.appevents.j_2
import config.ConfigChecker
import app.media.dispatch.MultiDispatcher
import app.input.ClickDispatcher
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView

class CutoutDetailFragment : BaseDetailFragment() {

    lateinit var mToolbar: Toolbar
    lateinit var mTitle: TextView
    lateinit var subtitleView: TextView
    lateinit var mBottomControlBar: DetailBottomControlBar

    /**
     * Scoped to the host activity, so the fragment shares this instance with anything else in that
     * activity that asks for VideoDetailViewModel.
     */
    val viewModel by activityViewModels<VideoDetailViewModel>()
    val viewModelLazy get() = lazyOf(viewModel)
    private val mainHandler = Handler(Looper.getMainLooper())
    private val resultCallback = MultiScreenCallback(this, 24)
    /**
     * Passed to renameItem on both rename paths, the direct one and the one after an activity
     * result.
     */
    private val reloadAction = MultiCallback(this, 16)
    private val bottomBarCallback = MultiDispatcher(this, 26)
    private val mediaChangeCallback = MultiTypeCallback(this, 12)
    /**
     * ExportLambda takes the request path for a delete only when this is 0; any other value
     * deletes directly.
     */
    var fileSourceType = 0


    override fun getExtraLayout(): ViewGroup {
        return mBottomControlBar
    }

    override fun isSharedElementReady(): Boolean {
        return true
    }

    override fun shouldUseSharedTransition(): Boolean {
        return  true
    }

    override fun getLayoutRes(): Int {
        return R.layout.gallery_fragment_cutout_detail
    }

    override fun getDetailContainer(): ViewGroup {
        return mToolbar
    }

    /**
     * A null item does nothing. Otherwise the work is queued through mTitle, so it runs on the UI
     * thread after the current call returns.
     */
    override fun onMediaSelected(item: MediaItem?) {
        if (item != null) {
            mTitle.post(TaskRunnable(14, this, item))
        }
    }

    /**
     * Receives the new name and path for item. If needsMediaRequest is true, it stores both and
     * calls o with code 3, leaving the rename to handleActivityResult. Otherwise it renames at
     * once.
     */
    class RenameLambda(
        private val fragment: CutoutDetailFragment,
        private val item: MediaItem
    ) : Function2<String, String, Unit> {
        override fun invoke(newName: String, newPath: String) {
            val items = arrayOf(item)
            val list = ArrayList(items.asList())
            fragment.run {
                if (ConfigChecker.needsMediaRequest()) {
                    // Stored because the rename finishes later in handleActivityResult, which
                    // reads these fields for code 3.
                    mNewItemName = newName
                    mNewItemPath = newPath
                    this.o(list, 3)
                } else {
                    viewModel.renameItem(item, newName, newPath, reloadAction)
                }
            }
        }

    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.handleActivityResult(requestCode, resultCode, data)
        // A non-OK result or a null currentItem does nothing, so a cancelled request leaves the
        // item as it was.
        if (resultCode == Activity.RESULT_OK) {
            currentItem?.run {
                when (requestCode) {
                    // Deletes only while needsMediaRequest is true; when it is false, ExportLambda
                    // has already deleted directly.
                    2 -> {
                        if (ConfigChecker.needsMediaRequest()) {
                            viewModel.deleteItems(arrayListOf(this))
                        }
                    }

                    3 -> {
                        // Applies the saved name and path to currentItem, not to the item that
                        // RenameLambda captured.
                        viewModel.renameItem(this, mNewItemName, mNewItemPath, reloadAction)
                    }
                }
            }
        }
    }

    override fun onAfterSharedTransition() {
        // After a restore, the toolbar and the bar keep whatever visibility they already have.
        if (!mRestored) {
            mToolbar.visibility = View.GONE
            mBottomControlBar.visibility = View.GONE
        }
    }

    override fun onBeforeExit() {
        if (!mRestored) {
            mToolbar.visibility = View.VISIBLE
            mBottomControlBar.visibility = View.VISIBLE
        }
    }

    override fun readArguments(savedInstanceState: Bundle?) {
        super.readArguments(savedInstanceState)
        val args = arguments
        if (args != null) {
            // getInt returns 0 when the key is missing, which selects the request path for
            // deletes.
            fileSourceType = args.getInt("key-file-source-type")
        }
    }

    override fun initViews(view: View) {
        mToolbar = view.findViewById<Toolbar>(R.id.gallery_detail_toolbar).apply {
            setNavigationOnClickListener(ClickDispatcher(this@CutoutDetailFragment, 24))
        }
        // The point-shop item is set up only when Google Play is installed, j_2.D() is false and
        // an activity is attached. Its visibility then follows e_2.abstractApplicationInitialized.
        if (AppUtils.isGooglePlayInstalled(mToolbar.context) && !j_2.D()) {
            val owner = activity
            if (owner != null) {
                val item = mToolbar.menu.findItem(R.id.point_shop)
                // This cast throws if the item's action view is not a GiftSwitchView.
                val itemView = item.actionView as GiftSwitchView
                lifecycle.addObserver(itemView)
                j_2.P(owner, item, itemView)
                item.isVisible = e_2.abstractApplicationInitialized
            }
        }
        mTitle = view.findViewById(R.id.gallery_title_view)
        subtitleView = view.findViewById(R.id.gallery_subtitle_view)

        mBottomControlBar = view.findViewById<DetailBottomControlBar>(R.id.gallery_detail_bottom_control).apply {
            setMCallback(bottomBarCallback)
        }
    }
}
