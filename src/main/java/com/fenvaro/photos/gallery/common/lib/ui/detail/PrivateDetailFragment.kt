/*
 * Detail screen for private media, built on BaseGalleryDetailFragment. When the current item
 * changes, it updates the private items through the view model if a private password is stored;
 * otherwise it shows a SetPinFragment in privateContainer and registers fragmentLifecycleCallback,
 * which unregisterFragmentCallback later removes. Under scoped storage, changed item lists are
 * copied into mSelectedItems and passed to h, and onActivityResult hands mSelectedItems to the
 * view model when request code 5 returns RESULT_OK. Menu actions call base-class helpers on the
 * current item.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import com.bumptech.glide.h
import com.bumptech.glide.e_2.Companion.forEachFragment
import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import app.editor2.FragmentLifecycleHandler
import com.fenvaro.photos.gallery.common.lib.ui.base.ActionCallback
import com.fenvaro.photos.gallery.common.lib.viewmodel.HandleSelectedItems
import com.fenvaro.photos.gallery.common.lib.viewmodel.updateItemList
import com.fenvaro.photos.gallery.common.lib.viewmodel.updatePrivateItems
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import config.ConfigChecker
import kotlinx.coroutines.launch
import pin.SetPinFragment
import settings.SettingsHolder
import com.fenvaro.photos.gallery.common.lib.R

open class PrivateDetailFragment : BaseGalleryDetailFragment() {

    /**
     * Set in initViews; onItemChanged and PrivateFragmentAttachCallback read it, so touching it
     * before initViews throws UninitializedPropertyAccessException.
     */
    lateinit var privateContainer: FrameLayout

    /**
     * The same instance must be passed to both register and unregister, or
     * unregisterFragmentLifecycleCallbacks will not match it.
     */
    val fragmentLifecycleCallback = FragmentLifecycleHandler(this, 1)

    /**
     * Given as pinCallback to every SetPinFragment this class creates, and to any existing one
     * that PrivateFragmentAttachCallback meets.
     */
    val privateFragmentListener = ActionCallback(1, this)

    override fun initViews(view: View) {
        super.initViews(view)
        view.findViewById<FrameLayout>(R.id.private_container).let {
           this.privateContainer = it
        }
        val context = this.activity
        if (context != null) {
            val fm = context.supportFragmentManager
            // Runs PrivateFragmentAttachCallback over the activity's fragments, so a
            // SetPinFragment already in the manager gets the container shown and the listener set
            // again.
            fm.forEachFragment(PrivateFragmentAttachCallback(this))
        }
    }

    override fun getLayoutRes(): Int {
        return 2131558654
    }

    override fun getMediaLayoutId(item: MediaItem): Int {
        if (item.isGif) {
            return 2131689478
        }
        return if (item is VideoItem) 2131689479 else 2131689476
    }

    /**
     * Works on currentItem rather than on the item argument.
     */
    override fun onItemChanged(item: MediaItem) {
        val context = this.activity
        if (context != null) {
            // Only a missing password (null) leads to the PIN setup branch; any stored value goes
            // straight to updatePrivateItems with mResultCallback.
            if (SettingsHolder.getInstance(context.applicationContext).preferences.getString("key_prefs_private_password", null as String?) != null) {
                val curItem = this.currentItem
                if (curItem != null) {
                    val viewModel = this.getViewModel()
                    viewModel.viewModelScope.launch(block = updatePrivateItems(viewModel, listOf(curItem), this.mResultCallback))
                }
            } else {
                val it = this.privateContainer
                it.visibility = View.VISIBLE
                val d2 = SetPinFragment()
                d2.dontDestroy = true
                d2.pinCallback = this.privateFragmentListener
                // The PIN fragment is added only when the activity is an AppCompatActivity;
                // otherwise the container is shown empty.
                if (context is AppCompatActivity) {
                    com.bumptech.glide.AppUtils.addFragmentDefault(context, d2, R.id.private_container, SetPinFragment::class.simpleName, 24)
                }
                // The system-bar restyle and the non-recursive lifecycle registration happen only
                // inside GalleryDetailActivity; unregisterFragmentCallback reverses the
                // registration.
                if (context is GalleryDetailActivity) {
                    val activity = context as AppCompatActivity
                    com.bumptech.glide.AppUtils.applySystemBarStyle(activity, (context as GalleryDetailActivity).isDarkTheme(), false, 30)
                    val fm = (context as GalleryDetailActivity).supportFragmentManager
                    fm.registerFragmentLifecycleCallbacks(this.fragmentLifecycleCallback, false)
                }
            }
        }
    }

    override fun onItemsChanged(itemList: MutableList<MediaItem>) {
        if (ConfigChecker.isScopedStorage()) {
            val mSelectedItems = this.mSelectedItems
            // Clearing first leaves mSelectedItems holding exactly this list, which
            // onActivityResult reads for request code 5, so it must not change before that result
            // arrives.
            mSelectedItems.clear()
            mSelectedItems.addAll(itemList as Collection<MediaItem>)
            this.h(mSelectedItems, 5)
        } else {
            val viewModel = this.getViewModel()
            viewModel.viewModelScope.launch(block = updateItemList(viewModel, itemList))
        }
    }

    override fun onMenuItemClicked(item: MenuItem): Boolean {
        // Every action except play needs a non-null currentItem and is skipped without one.
        when (item.itemId) {
            R.id.action_play -> {
                this.startSlideShow()
            }
            // The action_show_info item prints the current item (showRenameDialog starts a print job).
            R.id.action_show_info -> {
                val currentItem = this.currentItem
                if (currentItem != null) {
                    this.showRenameDialog(currentItem)
                }
            }
            R.id.action_share -> {
                val currentItem = this.currentItem
                if (currentItem != null) {
                    this.shareItem(currentItem)
                }
            }
            R.id.action_copy -> {
                val currentItem = this.currentItem
                if (currentItem != null) {
                    this.copyToAlbum(currentItem)
                }
            }
            R.id.action_move -> {
                val currentItem = this.currentItem
                if (currentItem != null) {
                    this.moveToAlbum(currentItem)
                }
            }
        }
        // Returns true for every ID, including ones not listed, so each click counts as handled.
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 5 is handled here, after the base class has seen the result.
        if (requestCode == 5) {
            // A cancelled or failed result leaves mSelectedItems unprocessed.
            if (resultCode == Activity.RESULT_OK) {
                val viewModel = this.getViewModel()
                val mSelectedItems = this.mSelectedItems
                viewModel.viewModelScope.launch(block = HandleSelectedItems(viewModel, mSelectedItems))
            }
        }
    }

    companion object {

        /**
         * Restores the system-bar style in GalleryDetailActivity and removes
         * fragmentLifecycleCallback from any host activity; with no activity attached it does
         * nothing.
         */
        @JvmStatic
        fun unregisterFragmentCallback(fragment: PrivateDetailFragment) {
            val context = fragment.activity
            if (context != null) {
                if (context is GalleryDetailActivity) {
                    val activity = context as AppCompatActivity
                    com.bumptech.glide.AppUtils.applySystemBarStyle(activity, (context as GalleryDetailActivity).isDarkTheme(), false, 28)
                }
                val fm = context.supportFragmentManager
                fm.unregisterFragmentLifecycleCallbacks(fragment.fragmentLifecycleCallback)
            }
        }
    }
}
