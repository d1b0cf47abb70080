/*
 * Routes many unrelated UI callbacks through one class. Each instance pairs a target object with
 * an integer kind, and every method except dialog dismissal switches on that kind, casts target to
 * the screen, view or view model it expects, and runs that caller's behaviour. Activity results
 * add gallery stickers or start an intent-handling coroutine. Tab configuration fills in tab text
 * and badges from adapters, and inflate callbacks bind a freshly inflated layout into a camera
 * view. Menu clicks open search, dialogs or media actions, and inset callbacks push system bar
 * sizes into view model state. Kind must match target's runtime type, because each branch casts
 * without checking and a mismatch throws ClassCastException.
 */
package androidx.privacysandbox.ads.adservices.java.internal

import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.RunAfterLayoutListener
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.FunctionObserver

import photo.editor.FilterEditor

import callbacks.MessageCallback

import com.fenvaro.camera.makeup.cam.editor.MakeupEditorActivity
import com.fenvaro.camera.makeup.cam.subfragments.MakeupPagerFragment as CategoryTabsFragment
import com.fenvaro.camera.makeup.commonui.viewmodel.SliderViewModel
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import com.fenvaro.camera.makeup.sticker.BaseStickerPagerFragment
import com.fenvaro.camera.makeup.sticker.StickerFragment as StickerPickerFragment
import com.fenvaro.camera.makeup.sticker.IntentHandlerCoroutine
import com.fenvaro.lib.photos.editor.view.CutoutFragment
import com.fenvaro.lib.photos.editor.view.DialogDismissListener
import com.fenvaro.lib.photos.editor.view.TouchHandler
import com.fenvaro.photos.gallery.album.LibCameraAlbumActivity
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment.PrivatePasswordAction
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment
import com.fenvaro.photos.gallery.common.lib.ui.view.VideoDetailFragment
import com.fenvaro.photos.gallery.common.lib.ui.view.VideoDetailFragment.RenameItemLambda
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity
import com.fenvaro.photos.gallery.home.LibFileManagerHomeActivity
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraVideoDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraVideoDetailFragment.RenameItemCallback
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.cutout.CutoutDetailFragment.RenameLambda
import com.fenvaro.photos.gallery.simple.viewmodel.SaveCutoutTask
import com.fenvaro.photos.gallery.simple.viewmodel.VideoDetailViewModel

import com.faceunity.camera7.view.MainActivity
import com.faceunity.fu_ui.StickerSource
import com.faceunity.fu_ui.utils.RecentMediaHelper
import com.faceunity.fu_ui.utils.MediaFiles
import com.faceunity.fu_ui.view.sticker.StickerListFragment as CustomStickerFragment
import com.faceunity.fu_ui.view.sticker.StickerTabsFragment
import com.faceunity.fu_ui.view.style.StyleBaseFragment
import com.faceunity.fu_ui.view.viewmodels.BeautyStateViewModel
import com.faceunity.fu_ui.view.viewmodels.EmitMakeupListCopy
import com.faceunity.fu_ui.view.viewmodels.WindowInfo
import com.faceunity.fu_ui.widget.camera.BottomClickListener
import com.faceunity.fu_ui.widget.camera.CameraBottomView
import com.faceunity.fu_ui.widget.camera.CameraZoomAndFocusView
import com.faceunity.fu_ui.widget.camera.FocusScaleView
import com.faceunity.fu_ui.widget.camera.ModeScrollListener
import com.faceunity.fu_ui.widget.custom.ExposureVerticalSeekBar
import com.faceunity.fu_ui.widget.custom.ModeView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import compat.IntentExtras

import app.input.ActionDialog as PromptDialog

import entries.TabEntry

import events.ResultEvent
import events.ResultListener

import features.PrivateAlbum

import holders.Holder

import inflate.InflateCallback

import info.MediaInfoDialog


import kotlinx.coroutines.flow.update

import listeners.ActionListener

import model.StickerItem

import app.makeup.CallbackFunction as ViewCallback

import settings.SettingsHolder as SecurePrefs

import results.Listener

import screens.BaseScreenActivity


import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import androidx.viewbinding.ViewBindings

// One shared callback object; kind selects which listener behaviour runs for target.
class MultiTypeCallback(val target: Any, val kind: Int) :
    OnApplyWindowInsetsListener, TabLayoutMediator.TabConfigurationStrategy, Listener, DialogDismissListener,
    Toolbar.OnMenuItemClickListener, PopupMenu.OnMenuItemClickListener, ResultListener, InflateCallback {

    /**
     * Casts the result to ActivityResult, so any other type throws. Kind 4 passes a non-null
     * result intent to a coroutine for the sticker picker, and every other kind treats target as
     * the custom sticker list. In both branches a result without a data intent does nothing and
     * returns at once.
     */
    override fun handleActivityResult(result: Any?) {
        val activityResult = result as ActivityResult
        when (kind) {
            4 -> {
                val data = activityResult.data
                if (data != null) {
                    val fragment = target as StickerPickerFragment
                    // The coroutine runs in viewLifecycleOwner's scope rather than the fragment's,
                    // so it is cancelled when the fragment's view is destroyed even if the
                    // fragment itself remains.
                    fragment.viewLifecycleOwner.lifecycleScope.launch(block = (IntentHandlerCoroutine(fragment, data, null) as suspend CoroutineScope.() -> Unit))
                }
                return
            }
            else -> {
                val data = activityResult.data
                if (data != null) {
                    val fragment = target as CustomStickerFragment
                    // reading the callback fails early when it was never set
                    fragment.fuCallback
                    // Only results that carry the key-select-uris extra are used; an intent
                    // without it is ignored after the callback read above.
                    if (data.hasExtra("key-select-uris")) {
                        fragment.fuCallback
                        // From Android 14 (UPSIDE_DOWN_CAKE) upward the list is read through the
                        // IntentExtras helper; older releases use the Uri-typed
                        // getParcelableArrayListExtra call with the same key.
                        val uris: ArrayList<*>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                            IntentExtras.selectedUris(data)
                        } else {
                            data.getParcelableArrayListExtra<Uri>("key-select-uris")
                        }
                        // A null or empty list adds nothing. When several URIs come back, only the
                        // first becomes a sticker item, so three picked images yield one item
                        // built from uris[0].
                        if (uris != null && !uris.isEmpty()) {
                            // The element is cast to Uri, so a list holding any other type throws
                            // here rather than later.
                            val item = StickerItem(StickerSource.GALLERY, 0, null, uris[0] as Uri, 1)
                            val viewModel = fragment.makeupViewModel
                            // The item is inserted at index 1, not 0, so whatever already sits
                            // first stays first. With an empty list, add(1, …) throws
                            // IndexOutOfBoundsException.
                            viewModel.items.add(1, item)
                            // The EmitMakeupListCopy block is launched only after the insertion,
                            // so it runs against a list that already holds the new item; it lives
                            // on the view model's scope, not the fragment's.
                            viewModel.viewModelScope.launch(block = (EmitMakeupListCopy(viewModel, null) as suspend CoroutineScope.() -> Unit))
                            // Selection happens right after the launch and does not wait for the
                            // coroutine to finish.
                            fragment.selectionViewModel.select(item)
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * Kind 13 only casts the holder's value to MessageCallback, throwing ClassCastException if it
     * has another type. Every other kind reaches a BaseScreenActivity through target's x field and
     * closes it.
     */
    override fun handleCallback(event: ResultEvent) {
        when (kind) {
            13 -> {
                val holder = target as Holder
                holder.value as MessageCallback
                return
            }
            else -> {
                val screen = (target as com.facebook.appevents.r_2).x as BaseScreenActivity
                // prepareFinish runs before finish(), so its work happens while the activity is
                // not yet marked as finishing.
                screen.prepareFinish()
                screen.finish()
                return
            }
        }
    }

    /**
     * Called by TabLayoutMediator once for each tab position. Kinds 2, 3 and 19 look up the entry
     * at that position in their adapter and leave the tab untouched when it is null. Any other
     * kind takes a title resource from StyleBaseFragment.titleResIds[position].
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        when (kind) {
            2 -> {
                val fragment = target as CategoryTabsFragment
                val entry = fragment.adapter.itemAt(position) as TabEntry?
                if (entry != null) {
                    val inflater = LayoutInflater.from(tab.view.context)
                    val tabView = tab.view
                    // The custom layout is inflated with attachToRoot false because setCustomView
                    // attaches it to the tab. It must be set before the findViewById calls below,
                    // which search inside it.
                    tab.setCustomView(inflater.inflate(2131558742, tabView, false))
                    val titleRes = entry.titleRes
                    // A non-zero titleRes wins. 0 means no resource, so the plain title string is
                    // used instead: titleRes 0 with a title string shows that string.
                    if (titleRes != 0) {
                        tab.setText(titleRes)
                    } else {
                        tab.setText(entry.title)
                    }
                    // The !! requires the custom layout to contain this view, otherwise a
                    // NullPointerException is thrown.
                    val dot = tab.view.findViewById<View>(2131362010)!!
                    // The dot is shown only while hasNew() is true; otherwise GONE also removes it
                    // from layout so it takes no space.
                    dot.visibility = if (!entry.hasNew()) View.GONE else View.VISIBLE
                    dot.backgroundTintList = fragment.getTabTintList()
                    // The title view is optional, so its color is set only when it exists. The dot
                    // and the title share the same tint list from the fragment.
                    val title = tab.view.findViewById<TextView>(android.R.id.text1)
                    title?.setTextColor(fragment.getTabTintList())
                }
                return
            }
            3 -> {
                val adapter = (target as BaseStickerPagerFragment).adapter
                // currentList[position] throws if the differ's list is shorter than the tab count,
                // and a null entry leaves the tab as it is.
                val category = adapter.categoryDiffer.currentList[position] as StickerCategory?
                if (category != null) {
                    tab.setText(category.name)
                    // Tabs flagged as new or updated get a badge, created on first use, with a
                    // fixed background color. Other tabs have any earlier badge removed, so a
                    // reconfigured tab does not keep a stale badge.
                    if (category.isNewOrUpdate) {
                        val badge = tab.orCreateBadge
                        val color = -65536
                        badge.backgroundColor = color
                    } else {
                        tab.removeBadge()
                    }
                }
                return
            }
            // Uses the same badge logic as kind 3, but for a different StickerCategory type read
            // from adapter.differ, with title and showBadge as its fields.
            19 -> {
                val adapter = (target as StickerTabsFragment).adapter
                val category =
                    adapter.differ.currentList[position] as com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory?
                if (category != null) {
                    tab.setText(category.title)
                    if (category.showBadge) {
                        val badge = tab.orCreateBadge
                        val color = -65536
                        badge.backgroundColor = color
                    } else {
                        tab.removeBadge()
                    }
                }
                return
            }
            else -> {
                // The position indexes titleResIds directly, so a tab count larger than the array
                // throws ArrayIndexOutOfBoundsException.
                tab.setText((target as StyleBaseFragment).titleResIds[position])
                return
            }
        }
    }

    /**
     * Dismisses the cutout fragment first, then the dialog it holds. cutoutDialog must be non-null
     * by then, or the !! throws after the fragment has already been dismissed.
     */
    override fun dismissDialog() {
        val fragment = target as CutoutFragment
        fragment.dismiss()
        val dialog = fragment.cutoutDialog
        dialog!!.dismiss()
    }

    /**
     * Receives a just-inflated layout, adds it to the target view, looks up each required child by
     * ID, and wires listeners only once every child is found. missingId always holds the ID of the
     * latest lookup, so the exception names the first absent child.
     */
    override fun bindView(view: View) {
        when (kind) {
            21 -> {
                val bottomView = target as CameraBottomView
                bottomView.addView(view)
                // missingId is updated just before each lookup. If the first two children exist
                // but the third is absent, the exception reports the third ID's resource name.
                var missingId = 2131362125
                val primaryText = ViewBindings.findChildViewById<View>(view, 2131362125) as AppCompatTextView?
                if (primaryText != null) {
                    missingId = 2131362128
                    val cover = ViewBindings.findChildViewById<View>(view, 2131362128) as ShapeableImageView?
                    if (cover != null) {
                        missingId = 2131362129
                        val actionLayout = ViewBindings.findChildViewById<View>(view, 2131362129) as ConstraintLayout?
                        if (actionLayout != null) {
                            missingId = 2131362130
                            val secondaryText = ViewBindings.findChildViewById<View>(view, 2131362130) as AppCompatTextView?
                            if (secondaryText != null) {
                                missingId = 2131362132
                                // This child and the last one are only checked for presence;
                                // neither is passed into the binding.
                                if ((ViewBindings.findChildViewById<View>(view, 2131362132) as LinearLayout?) != null) {
                                    missingId = 2131362133
                                    val modeView = ViewBindings.findChildViewById<View>(view, 2131362133) as ModeView?
                                    if (modeView != null) {
                                        missingId = 2131362146
                                        val tertiaryText = ViewBindings.findChildViewById<View>(view, 2131362146) as AppCompatTextView?
                                        if (tertiaryText != null) {
                                            missingId = 2131363168
                                            if ((ViewBindings.findChildViewById<View>(view, 2131363168) as AppCompatImageView?) != null) {
                                                // The inflated root itself must be a
                                                // ConstraintLayout, or this cast throws
                                                // ClassCastException after every child check has
                                                // passed.
                                                val root = view as ConstraintLayout
                                                bottomView.binding = FilterEditor(root, primaryText, cover, actionLayout,
                                                    secondaryText, modeView, tertiaryText)
                                                // Copies the parent's activated state onto the new
                                                // root, so both start out the same.
                                                root.isActivated = bottomView.isActivated
                                                // bottomView is registered as its own global layout
                                                // listener, so it gets a callback on every later
                                                // layout pass.
                                                bottomView.viewTreeObserver.addOnGlobalLayoutListener(bottomView)
                                                val binding = bottomView.binding
                                                bottomView.fuCallback
                                                (binding.filterList as AppCompatTextView).visibility = View.VISIBLE
                                                (bottomView.binding.extraValues as ModeView).setOnTouchListener(TouchHandler(bottomView, 6))
                                                (bottomView.binding.extraValues as ModeView).setOnScrollChangeListener(
                                                    ModeScrollListener(bottomView))
                                                bottomView.fuCallback
                                                (bottomView.binding.filterList as AppCompatTextView).setOnClickListener(
                                                    BottomClickListener(bottomView, 0))
                                                (bottomView.binding.auxHolder as AppCompatTextView).setOnClickListener(
                                                    BottomClickListener(bottomView, 0))
                                                (bottomView.binding.bitmap as AppCompatTextView).setOnClickListener(
                                                    BottomClickListener(bottomView, 0))
                                                // If bottomView is already laid out with no layout
                                                // pending, onLayoutReady runs at once. Otherwise a
                                                // RunAfterLayoutListener of kind 3 is added to wait
                                                // for the next layout change.
                                                if (bottomView.isLaidOut && !bottomView.isLayoutRequested) {
                                                    bottomView.onLayoutReady()
                                                } else {
                                                    bottomView.addOnLayoutChangeListener(RunAfterLayoutListener(bottomView, 3))
                                                }
                                                (bottomView.binding.gpuProc as ConstraintLayout).setOnClickListener(
                                                    BottomClickListener(bottomView, 1))
                                                // Media sync and observation need a lifecycle owner
                                                // in the view tree; without one, the recent-media
                                                // observer is never attached.
                                                val owner = bottomView.findViewTreeLifecycleOwner()
                                                if (owner != null) {
                                                    // The save directory is set before syncMedia, so a
                                                    // sync that reads it sees the camera directory.
                                                    RecentMediaHelper.pictureSaveDir = MediaFiles.cameraDir
                                                    RecentMediaHelper.syncMedia()
                                                    // Observing with owner ties the observer to that
                                                    // lifecycle, so it stops getting updates once the
                                                    // owner is destroyed. Each value goes to a
                                                    // ViewCallback of kind 3 for this view.
                                                    RecentMediaHelper.recentlyUriData.observe(owner, FunctionObserver({ ViewCallback(bottomView, 3)(it) }, 12))
                                                }
                                                return
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when any required child is absent. getResourceName turns missingId into
                // its resource name for the message.
                throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
            else -> {
                // Follows the same add, look up, then bind pattern for the zoom and focus view,
                // with two required children.
                val zoomView = target as CameraZoomAndFocusView
                zoomView.addView(view)
                var missingId = 2131363087
                val seekBar = ViewBindings.findChildViewById<View>(view, 2131363087) as ExposureVerticalSeekBar?
                if (seekBar != null) {
                    missingId = 2131363088
                    val focusView = ViewBindings.findChildViewById<View>(view, 2131363088) as FocusScaleView?
                    if (focusView != null) {
                        // This cast only checks that the root is a ConstraintLayout; its result is
                        // not kept.
                        view as ConstraintLayout
                        zoomView.childViews = Holder(seekBar, focusView)
                        // The exposure progress listener is attached last, after both children are
                        // stored in childViews.
                        seekBar.setOnExposureProgressListener(com.facebook.appevents.r_2(zoomView, 5))
                        return
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
        }
    }

    /**
     * Returns true only for kinds 6, 9 and 10 when the search item was clicked. Every other kind
     * returns false, even after it has acted on the item.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (kind) {
            6 -> {
                val activity = target as LibCameraAlbumActivity
                val handled: Boolean
                // item!! throws on a null item in this branch, whereas kinds 7, 8, 11 and the
                // default use item?.itemId and treat null as no match.
                handled = if (item!!.itemId == 2131361945) {
                    val arguments = activity.intent?.extras
                    val searchFragment = SearchFragment()
                    // The activity's intent extras, possibly null, become the search fragment's
                    // arguments.
                    searchFragment.arguments = arguments
                    com.bumptech.glide.AppUtils.addFragmentDefault(activity, searchFragment, 2131362230,
                        SearchFragment::class.simpleName, 24)
                    true
                } else {
                    false
                }
                return handled
            }
            7 -> {
                val fragment = target as BaseControlMediaFragment
                val itemId = item?.itemId
                if (itemId == 2131361925) {
                    // Two menu items launch the picker, each with its own integer argument.
                    fragment.launchPicker(16)
                } else if (itemId == 2131361944) {
                    fragment.launchPicker(9)
                } else if (itemId == 2131361926) {
                    // When the fragment is detached and has no context, clicking this item does
                    // nothing.
                    val context = fragment.context
                    if (context != null) {
                        val action = PrivatePasswordAction(fragment)
                        val dialog = PromptDialog(context)
                        // no private password saved yet
                        if (PrivateAlbum.isAvailable() && SecurePrefs.getInstance(context).preferences
                                .getString("key_prefs_private_password", null) == null) {
                            // Shown when the private album is available and no password is stored.
                            // The drawable gets 52 by 52 pixel bounds first, because
                            // setCompoundDrawables uses the bounds a drawable already has.
                            dialog.setMessage(2131951773)
                            dialog.setTitle(2131951754)
                            val drawable = context.getDrawable(2131232438)
                            drawable?.bounds = Rect(0, 0, 52, 52)
                            val padding = context.resources.getDimensionPixelSize(2131165449)
                            val messageView = dialog.messageView
                            messageView.compoundDrawablePadding = padding
                            messageView.setCompoundDrawables(drawable, null, null, null)
                        } else {
                            // Used when the private album is unavailable or a password is already
                            // stored.
                            dialog.setTitle(2131952998)
                            dialog.setMessage(2131951755)
                        }
                        // The handler is set before show(), so a result from the dialog reaches
                        // PrivatePasswordAction.
                        dialog.resultHandler = ActionListener(action, 10)
                        dialog.show()
                    }
                }
                return false
            }
            8 -> {
                val fragment = target as VideoDetailFragment
                // Every action needs the current item; with none, any click is ignored and false
                // is returned.
                val mediaItem = fragment.currentItem
                if (mediaItem != null) {
                    val itemId = item?.itemId
                    if (itemId == 2131362178) {
                        com.bumptech.glide.u(fragment, mediaItem)
                    } else if (itemId == 2131362169) {
                        val infoDialog = MediaInfoDialog()
                        val arguments = Bundle()
                        // The item travels in the dialog's arguments Bundle under media_item,
                        // which the fragment framework keeps across recreation.
                        arguments.putParcelable("media_item", mediaItem)
                        infoDialog.arguments = arguments
                        infoDialog.show(fragment.childFragmentManager, MediaInfoDialog::class.simpleName)
                    } else if (itemId == 2131362175) {
                        val context = fragment.context
                        if (context != null) {
                            // Rename is skipped when the fragment has no context; otherwise a
                            // RenameItemLambda is built for this item.
                            com.facebook.appevents.j_2.S(context, mediaItem, fragment.RenameItemLambda(mediaItem))
                        }
                    } else if (itemId == 2131362174) {
                        val activity = fragment.activity
                        if (activity != null) {
                            com.bumptech.glide.q(activity, mediaItem)
                        }
                    }
                }
                return false
            }
            // Same search handling as kind 6, for a different activity type.
            9 -> {
                val activity = target as LibCameraHomeActivity
                val handled: Boolean
                handled = if (item!!.itemId == 2131361945) {
                    val arguments = activity.intent?.extras
                    val searchFragment = SearchFragment()
                    searchFragment.arguments = arguments
                    com.bumptech.glide.AppUtils.addFragmentDefault(activity, searchFragment, 2131362230,
                        SearchFragment::class.simpleName, 24)
                    true
                } else {
                    false
                }
                return handled
            }
            // Same search handling as kinds 6 and 9, for the file manager home activity.
            10 -> {
                val activity = target as LibFileManagerHomeActivity
                val handled: Boolean
                handled = if (item!!.itemId == 2131361945) {
                    val arguments = activity.intent?.extras
                    val searchFragment = SearchFragment()
                    searchFragment.arguments = arguments
                    com.bumptech.glide.AppUtils.addFragmentDefault(activity, searchFragment, 2131362230,
                        SearchFragment::class.simpleName, 24)
                    true
                } else {
                    false
                }
                return handled
            }
            // Same four actions as kind 8; only the rename callback type differs.
            11 -> {
                val fragment = target as CameraVideoDetailFragment
                val mediaItem = fragment.currentItem
                if (mediaItem != null) {
                    val itemId = item?.itemId
                    if (itemId == 2131362178) {
                        com.bumptech.glide.u(fragment, mediaItem)
                    } else if (itemId == 2131362169) {
                        val infoDialog = MediaInfoDialog()
                        val arguments = Bundle()
                        arguments.putParcelable("media_item", mediaItem)
                        infoDialog.arguments = arguments
                        infoDialog.show(fragment.childFragmentManager, MediaInfoDialog::class.simpleName)
                    } else if (itemId == 2131362175) {
                        val context = fragment.context
                        if (context != null) {
                            com.facebook.appevents.j_2.S(context, mediaItem, RenameItemCallback(fragment, mediaItem))
                        }
                    } else if (itemId == 2131362174) {
                        val activity = fragment.activity
                        if (activity != null) {
                            com.bumptech.glide.q(activity, mediaItem)
                        }
                    }
                }
                return false
            }
            else -> {
                // The default branch, for cutout detail, has the four shared actions plus a save
                // action.
                val fragment = target as CutoutDetailFragment
                val mediaItem = fragment.currentItem
                if (mediaItem != null) {
                    val itemId = item?.itemId
                    if (itemId == 2131362178) {
                        com.bumptech.glide.u(fragment, mediaItem)
                    } else if (itemId == 2131362169) {
                        val infoDialog = MediaInfoDialog()
                        val arguments = Bundle()
                        arguments.putParcelable("media_item", mediaItem)
                        infoDialog.arguments = arguments
                        infoDialog.show(fragment.childFragmentManager, MediaInfoDialog::class.simpleName)
                    } else if (itemId == 2131362175) {
                        val context = fragment.context
                        if (context != null) {
                            com.facebook.appevents.j_2.S(context, mediaItem, RenameLambda(fragment, mediaItem))
                        }
                    } else if (itemId == 2131362174) {
                        val activity = fragment.activity
                        if (activity != null) {
                            com.bumptech.glide.q(activity, mediaItem)
                        }
                    } else if (itemId == 2131362176) {
                        // savePath is null when the fragment has no arguments or the key is
                        // absent, and it is passed on as it is.
                        val savePath = fragment.arguments?.getString("key-save-path")
                        val viewModel = fragment.viewModelLazy.value as VideoDetailViewModel
                        // The save work runs on the view model's scope, so it is not tied to the
                        // fragment's view and keeps the item, the path and the file source type
                        // captured at click time.
                        viewModel.viewModelScope.launch(block = (SaveCutoutTask(viewModel, mediaItem, savePath, fragment.fileSourceType, null) as suspend CoroutineScope.() -> Unit))
                    }
                }
                return false
            }
        }
    }

    /**
     * Both branches read the system bar insets and return the incoming insets unchanged, so they
     * are not consumed and still reach child views.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            1 -> {
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val viewModel = (target as MakeupEditorActivity).viewModelLazy.value as SliderViewModel
                // update sets the state to a (top, bottom) pair: a 24 px status bar and a 48 px
                // navigation bar give Pair(24, 48).
                viewModel.barInsets.update { Pair(insets.top, insets.bottom) }
                return windowInsets
            }
            else -> {
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val viewModel = (target as MainActivity).viewModelLazy.value as BeautyStateViewModel
                // Width and height are read when insets arrive, so they are 0 if the view has not
                // been laid out yet.
                val width = view.width
                val height = view.height
                // Stores size and bar insets together: a 1080 by 2340 view with insets 80 and 120
                // gives WindowInfo(1080, 2340, 80, 120).
                viewModel.windowInfo.update { WindowInfo(width, height, insets.top, insets.bottom) }
                return windowInsets
            }
        }
    }
}
