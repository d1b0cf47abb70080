package androidx.privacysandbox.ads.adservices.java.internal

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.E0_2
import androidx.appcompat.widget.O0_2
import androidx.appcompat.widget.j1
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.a0_2
import androidx.lifecycle.h0_2

import analytics.Analytics

import photo.editor.FilterEditor

import callbacks.MessageCallback

import com.fenvaro.camera.makeup.cam.editor.MakeupEditorActivity
import com.fenvaro.camera.makeup.cam.subfragments.CategoryTabsFragment
import com.fenvaro.camera.makeup.commonui.viewmodel.SliderViewModel
import com.fenvaro.camera.makeup.domain.data.StickerCategory
import com.fenvaro.camera.makeup.sticker.BaseStickerFragment2
import com.fenvaro.camera.makeup.sticker.StickerPickerFragment
import com.fenvaro.camera.makeup.sticker.StickerPickerFragment.IntentHandlerCoroutine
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

import com.facebook.internal.f
import com.faceunity.camera7.view.MainActivity
import com.faceunity.fu_ui.StickerSource
import com.faceunity.fu_ui.utils.ExportVideoStore
import com.faceunity.fu_ui.utils.StoragePaths
import com.faceunity.fu_ui.view.sticker.CustomStickerFragment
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
import com.google.common.collect.T0_2
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents

import compat.IntentExtras

import component.ComponentCreator
import component.ComponentKey

import consumers.ValueConsumer

import core.AppHandle

import dialogs.PromptDialog

import elements.Element

import entries.TabEntry

import events.ResultEvent
import app.editor.listener.ResultListener

import features.PrivateAlbum

import holders.Holder

import inflate.InflateCallback

import info.MediaInfoDialog

import java.util.concurrent.Executor

import kotlin.jvm.internal.D_2

import kotlinx.coroutines.flow.update

import listeners.ActionListener

import media.Bounds
import media.SampleTiming

import model.StickerItem

import observers.ViewCallback

import prefs.SecurePrefs

import registry.RegistryComponent
import registry.RegistryEntry

import report.ErrorReport

import results.Listener

import screens.BaseScreenActivity

import tabconfig.TabConfigureListener

import tasks.CompletionRelay
import tasks.TaskHandle
import tasks.TaskLauncher

import timing.SampleTimeMapper

import tracking.TrackingSource

import transform.ValueTransformer

import views.ViewFinder

import app.dispatch.FilterItemBinding

// One shared callback object; kind selects which listener behaviour runs for target.
class MultiTypeCallback(val target: Any, val kind: Int) : CallbackToFutureAdapter.Resolver<Any?>,
    OnApplyWindowInsetsListener, TabConfigureListener, Listener, DialogDismissListener, j1, E0_2, ResultListener, f,
    ValueTransformer, SampleTimeMapper, ValueConsumer, InflateCallback, ComponentCreator {

    /**
     * Each element passed in is handed to the target's d method. A value that is not an Element
     * throws ClassCastException.
     */
    override fun accept(value: Any?) {
        val element = value as Element
        (target as T0_2).d(element)
    }

    override fun handleActivityResult(result: Any?) {
        val activityResult = result as ActivityResult
        when (kind) {
            4 -> {
                val data = activityResult.data
                if (data != null) {
                    val fragment = target as StickerPickerFragment
                    // Nothing is launched when the result has no data intent, for example when the
                    // picker was cancelled without returning one.
                    TaskLauncher.launch(a0_2.h(fragment.i0()), null, null, IntentHandlerCoroutine(fragment, data, null), 3)
                }
                return
            }
            else -> {
                val data = activityResult.data
                if (data != null) {
                    val fragment = target as CustomStickerFragment
                    // reading the callback fails early when it was never set
                    fragment.fuCallback
                    if (data.hasExtra("key-select-uris")) {
                        fragment.fuCallback
                        // From API 34 the URI list is read through IntentExtras.selectedUris.
                        // Older versions use the untyped getParcelableArrayListExtra overload
                        // under the same key.
                        val uris: ArrayList<*>? = if (Build.VERSION.SDK_INT >= 34) {
                            IntentExtras.selectedUris(data)
                        } else {
                            data.getParcelableArrayListExtra<Uri>("key-select-uris")
                        }
                        // Only the first selected URI becomes a sticker. An empty or absent list
                        // leaves the items and the selection unchanged.
                        if (uris != null && !uris.isEmpty()) {
                            val item = StickerItem(StickerSource.GALLERY, 0, null, uris[0] as Uri, 1)
                            val viewModel = fragment.makeupViewModel
                            // The new item goes in at index 1, so the existing first entry stays
                            // in front. This index is only valid while the list already holds at
                            // least one entry.
                            viewModel.items.add(1, item)
                            // A copy of the list is emitted after the in-place insert so observers
                            // see the change. The item is then selected.
                            TaskLauncher.launch(a0_2.j(viewModel), null, null, EmitMakeupListCopy(viewModel, null), 3)
                            fragment.selectionViewModel.select(item)
                        }
                    }
                }
                return
            }
        }
    }

    override fun handleCallback(event: ResultEvent) {
        when (kind) {
            13 -> {
                val holder = target as Holder
                // Only checks that the held value is a MessageCallback. A cast failure throws
                // ClassCastException.
                holder.value as MessageCallback
                return
            }
            else -> {
                // The screen is given the chance to prepare before finish is called.
                val screen = (target as com.facebook.appevents.r_2).x as BaseScreenActivity
                screen.prepareFinish()
                screen.finish()
                return
            }
        }
    }

    override fun configureTab(tab: com.google.android.material.tabs.b_2, position: Int) {
        when (kind) {
            2 -> {
                val fragment = target as CategoryTabsFragment
                val entry = fragment.adapter.itemAt(position) as TabEntry?
                if (entry != null) {
                    val inflater = LayoutInflater.from(tab.g.context)
                    val tabView = tab.g
                    // Inflating with the tab view as parent but attachToRoot false gives the
                    // custom view the parent's layout params without adding it twice.
                    tab.e = inflater.inflate(2131558742, tabView, false)
                    tab.c()
                    val titleRes = entry.titleRes
                    // A nonzero title resource takes precedence over the plain title text.
                    if (titleRes != 0) {
                        tab.a(titleRes)
                    } else {
                        tab.b(entry.title)
                    }
                    val dot = tab.g.findViewById<View>(2131362010)!!
                    // The dot is shown only while the entry reports something new.
                    dot.visibility = if (!entry.hasNew()) View.GONE else View.VISIBLE
                    dot.backgroundTintList = fragment.tabTintList()
                    val title = tab.g.findViewById<TextView>(android.R.id.text1)
                    title?.setTextColor(fragment.tabTintList())
                }
                return
            }
            3 -> {
                val adapter = (target as BaseStickerFragment2).adapter
                // A null category at this position leaves the tab unconfigured.
                val category = adapter.P.f[position] as StickerCategory?
                if (category != null) {
                    tab.b(category.name)
                    if (category.showBadge) {
                        val badge = TabLayout.TabView.a(tab.g)
                        val color = -65536
                        val settings = badge.settings
                        // The same color is written to both the overriding and the current badge
                        // settings so that they agree.
                        settings.overriding.backgroundColor = color
                        settings.current.backgroundColor = color
                        val fillColor = ColorStateList.valueOf(color)
                        val shape = badge.shape
                        // !== compares object identity, not color equality. The fill is reapplied
                        // and the badge redrawn unless the shape already holds this exact
                        // ColorStateList instance.
                        if (shape.drawableState.fillColor !== fillColor) {
                            shape.applyFillColor(fillColor)
                            badge.invalidateSelf()
                        }
                    } else {
                        // When no badge is wanted, an existing badge is removed and the field is
                        // cleared. This keeps a tab reused for another position from showing a
                        // stale badge.
                        val tabView = tab.g
                        if (tabView.G != null) {
                            tabView.b()
                        }
                        tabView.H = null
                    }
                }
                return
            }
            19 -> {
                val adapter = (target as StickerTabsFragment).adapter
                val category =
                    adapter.P.f[position] as com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory?
                if (category != null) {
                    tab.b(category.title)
                    if (category.showBadge) {
                        val badge = TabLayout.TabView.a(tab.g)
                        val color = -65536
                        val settings = badge.settings
                        settings.overriding.backgroundColor = color
                        settings.current.backgroundColor = color
                        val fillColor = ColorStateList.valueOf(color)
                        val shape = badge.shape
                        if (shape.drawableState.fillColor !== fillColor) {
                            shape.applyFillColor(fillColor)
                            badge.invalidateSelf()
                        }
                    } else {
                        val tabView = tab.g
                        if (tabView.G != null) {
                            tabView.b()
                        }
                        tabView.H = null
                    }
                }
                return
            }
            else -> {
                // Tabs of the style fragment take their titles by position, so tabTitles must have
                // an entry for every tab position.
                tab.a((target as StyleBaseFragment).tabTitles[position])
                return
            }
        }
    }

    /**
     * A report is written only when enabled is true and both its content and its time are present.
     * Any exception while building or writing it is swallowed, so a failure never reaches the
     * caller.
     */
    override fun g(enabled: Boolean) {
        val message = target as String
        if (enabled) {
            try {
                val report = ErrorReport(message)
                if (report.content != null && report.time != null) {
                    Analytics.writeReport(report.fileName, report.toString())
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * target is the key that qualifies which Executor is taken from the container. The other
     * dependencies are looked up by type.
     */
    override fun createComponent(container: FilterItemBinding): Any {
        return RegistryComponent(
            container.get(Context::class.java) as Context,
            (container.get(AppHandle::class.java) as AppHandle).key(),
            container.providerOf(ComponentKey.of(RegistryEntry::class.java)),
            container.lazyProviderOf(TrackingSource::class.java),
            container.getQualified(target as ComponentKey) as Executor
        )
    }

    /**
     * The dialog reference must be set when this runs, or the non-null assertion throws.
     */
    override fun dismissDialog() {
        val fragment = target as CutoutFragment
        fragment.X0(false, false)
        val dialog = fragment.G1
        dialog!!.dismiss()
    }

    /**
     * Converts a time in microseconds to a sample index: multiplying before dividing keeps
     * sub-second precision, e.g. 500_000 us at 44_100 samples per second gives 22_050. The result
     * is clamped to the range 0 through sampleCount - 1, so times before the start map to the
     * first sample and times past the end map to the last.
     */
    override fun scaleAndClamp(timeUs: Long): Long {
        val timing = target as SampleTiming
        return Bounds.clamp(timeUs * timing.sampleRate / 1_000_000L, 0L, timing.sampleCount - 1L)
    }

    /**
     * The session event is encoded to JSON, its type is logged under the EventGDTLogger tag, and
     * the JSON is returned as UTF-8 bytes.
     */
    override fun apply(value: Any?): Any {
        val event = value as SessionEvent
        val json = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
        Log.d("EventGDTLogger", "Session Event Type: " + event.eventType.name)
        return json.toByteArray(Charsets.UTF_8)
    }

    override fun bindView(view: View) {
        when (kind) {
            21 -> {
                val bottomView = target as CameraBottomView
                // The inflated view is added to the bottom view before its children are checked,
                // so it stays attached even when a required child is missing and the method
                // throws.
                bottomView.addView(view)
                // missingId is set to each ID just before that view is looked up, so the exception
                // below names the first required child that is absent. Keep each assignment paired
                // with its lookup when adding or reordering views.
                var missingId = 2131362125
                val primaryText = ViewFinder.findChild(view, 2131362125) as AppCompatTextView?
                if (primaryText != null) {
                    missingId = 2131362128
                    val cover = ViewFinder.findChild(view, 2131362128) as ShapeableImageView?
                    if (cover != null) {
                        missingId = 2131362129
                        val actionLayout = ViewFinder.findChild(view, 2131362129) as ConstraintLayout?
                        if (actionLayout != null) {
                            missingId = 2131362130
                            val secondaryText = ViewFinder.findChild(view, 2131362130) as AppCompatTextView?
                            if (secondaryText != null) {
                                missingId = 2131362132
                                if ((ViewFinder.findChild(view, 2131362132) as LinearLayout?) != null) {
                                    missingId = 2131362133
                                    val modeView = ViewFinder.findChild(view, 2131362133) as ModeView?
                                    if (modeView != null) {
                                        missingId = 2131362146
                                        val tertiaryText = ViewFinder.findChild(view, 2131362146) as AppCompatTextView?
                                        if (tertiaryText != null) {
                                            missingId = 2131363168
                                            if ((ViewFinder.findChild(view, 2131363168) as AppCompatImageView?) != null) {
                                                val root = view as ConstraintLayout
                                                bottomView.binding = FilterEditor(root, primaryText, cover, actionLayout,
                                                    secondaryText, modeView, tertiaryText)
                                                root.isActivated = bottomView.isActivated
                                                bottomView.viewTreeObserver.addOnGlobalLayoutListener(bottomView)
                                                val binding = bottomView.binding
                                                bottomView.fuCallback
                                                (binding.primaryText as AppCompatTextView).visibility = View.VISIBLE
                                                (bottomView.binding.modeView as ModeView).setOnTouchListener(TouchHandler(bottomView, 6))
                                                (bottomView.binding.modeView as ModeView).setOnScrollChangeListener(
                                                    ModeScrollListener(bottomView))
                                                bottomView.fuCallback
                                                (bottomView.binding.primaryText as AppCompatTextView).setOnClickListener(
                                                    BottomClickListener(bottomView, 0))
                                                (bottomView.binding.secondaryText as AppCompatTextView).setOnClickListener(
                                                    BottomClickListener(bottomView, 0))
                                                (bottomView.binding.tertiaryText as AppCompatTextView).setOnClickListener(
                                                    BottomClickListener(bottomView, 0))
                                                // If the view is already laid out and no new layout
                                                // is pending, its size is final and the
                                                // layout-dependent setup runs now. Otherwise it is
                                                // deferred to a layout change listener, which would
                                                // never fire for a view that is already laid out.
                                                if (bottomView.isLaidOut && !bottomView.isLayoutRequested) {
                                                    bottomView.onLayoutReady()
                                                } else {
                                                    bottomView.addOnLayoutChangeListener(O0_2(bottomView, 3))
                                                }
                                                (bottomView.binding.actionLayout as ConstraintLayout).setOnClickListener(
                                                    BottomClickListener(bottomView, 1))
                                                // Video list updates are observed only when a
                                                // lifecycle owner is found for the view. Without
                                                // one, the export directory is not set or reloaded
                                                // and no observer is registered.
                                                val owner = a0_2.f(bottomView)
                                                if (owner != null) {
                                                    ExportVideoStore.videoDir = StoragePaths.exportVideoDir
                                                    ExportVideoStore.reload()
                                                    ExportVideoStore.videos.d(owner, h0_2(ViewCallback(bottomView, 3), 12))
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
                // Reached only when one of the lookups above returned null. Every successful path
                // returns before this point.
                throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
            else -> {
                val zoomView = target as CameraZoomAndFocusView
                zoomView.addView(view)
                // Same pattern as the bottom view: missingId tracks the ID being looked up so the
                // exception reports the first absent child.
                var missingId = 2131363087
                val seekBar = ViewFinder.findChild(view, 2131363087) as ExposureVerticalSeekBar?
                if (seekBar != null) {
                    missingId = 2131363088
                    val focusView = ViewFinder.findChild(view, 2131363088) as FocusScaleView?
                    if (focusView != null) {
                        // This cast throws if the root is not a ConstraintLayout, even though the
                        // result is not used.
                        view as ConstraintLayout
                        zoomView.childViews = Holder(seekBar, focusView)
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
     * The returned string is only a debug label that CallbackToFutureAdapter shows when describing
     * the future. The completer is relayed through the task handle's completion callback.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val deferred = target as TaskHandle
        val cancellation = b_2(completer, deferred)
        deferred.onCompletion(true, CompletionRelay(cancellation, 1))
        return "Deferred.asListenableFuture"
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (kind) {
            6 -> {
                val activity = target as LibCameraAlbumActivity
                val handled: Boolean
                // The non-null assertion throws when no menu item is passed. True is returned only
                // for the search item, which opens a SearchFragment that receives the activity's
                // intent extras as arguments.
                handled = if (item!!.itemId == 2131361945) {
                    val arguments = activity.intent?.extras
                    val searchFragment = SearchFragment()
                    searchFragment.Q0(arguments)
                    com.bumptech.glide.c_2.c(activity, searchFragment, 2131362230,
                        D_2.a.b(SearchFragment::class.java).l(), 24)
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
                    fragment.performAction(16)
                } else if (itemId == 2131361944) {
                    fragment.performAction(9)
                } else if (itemId == 2131361926) {
                    val context = fragment.a0()
                    if (context != null) {
                        val action = PrivatePasswordAction(fragment)
                        val dialog = PromptDialog(context)
                        // no private password saved yet
                        if (PrivateAlbum.isAvailable() && SecurePrefs.getInstance(context).preferences
                                .getString("key_prefs_private_password", null) == null) {
                            dialog.setMessage(2131951773)
                            dialog.setTitle(2131951754)
                            val drawable = context.getDrawable(2131232438)
                            drawable?.bounds = Rect(0, 0, 52, 52)
                            val padding = context.resources.getDimensionPixelSize(2131165449)
                            val messageView = dialog.messageView
                            messageView.compoundDrawablePadding = padding
                            messageView.setCompoundDrawables(drawable, null, null, null)
                        } else {
                            dialog.setTitle(2131952998)
                            dialog.setMessage(2131951755)
                        }
                        dialog.listener = ActionListener(action, 10)
                        dialog.show()
                    }
                }
                // This branch always returns false, even for the items it handled.
                return false
            }
            8 -> {
                val fragment = target as VideoDetailFragment
                val mediaItem = fragment.currentItem()
                // With no current media item, no menu action runs.
                if (mediaItem != null) {
                    val itemId = item?.itemId
                    if (itemId == 2131362178) {
                        com.bumptech.glide.d_2.u(fragment, mediaItem)
                    } else if (itemId == 2131362169) {
                        val infoDialog = MediaInfoDialog()
                        val arguments = Bundle()
                        arguments.putParcelable("media_item", mediaItem)
                        infoDialog.Q0(arguments)
                        infoDialog.a1(fragment.Z(), D_2.a.b(MediaInfoDialog::class.java).l())
                    } else if (itemId == 2131362175) {
                        val context = fragment.a0()
                        if (context != null) {
                            com.facebook.appevents.j_2.S(context, mediaItem, RenameItemLambda(fragment, mediaItem))
                        }
                    } else if (itemId == 2131362174) {
                        val activity = fragment.Y()
                        if (activity != null) {
                            com.bumptech.glide.d_2.q(activity, mediaItem)
                        }
                    }
                }
                return false
            }
            9 -> {
                val activity = target as LibCameraHomeActivity
                val handled: Boolean
                handled = if (item!!.itemId == 2131361945) {
                    val arguments = activity.intent?.extras
                    val searchFragment = SearchFragment()
                    searchFragment.Q0(arguments)
                    com.bumptech.glide.c_2.c(activity, searchFragment, 2131362230,
                        D_2.a.b(SearchFragment::class.java).l(), 24)
                    true
                } else {
                    false
                }
                return handled
            }
            10 -> {
                val activity = target as LibFileManagerHomeActivity
                val handled: Boolean
                handled = if (item!!.itemId == 2131361945) {
                    val arguments = activity.intent?.extras
                    val searchFragment = SearchFragment()
                    searchFragment.Q0(arguments)
                    com.bumptech.glide.c_2.c(activity, searchFragment, 2131362230,
                        D_2.a.b(SearchFragment::class.java).l(), 24)
                    true
                } else {
                    false
                }
                return handled
            }
            11 -> {
                val fragment = target as CameraVideoDetailFragment
                val mediaItem = fragment.currentItem()
                if (mediaItem != null) {
                    val itemId = item?.itemId
                    if (itemId == 2131362178) {
                        com.bumptech.glide.d_2.u(fragment, mediaItem)
                    } else if (itemId == 2131362169) {
                        val infoDialog = MediaInfoDialog()
                        val arguments = Bundle()
                        arguments.putParcelable("media_item", mediaItem)
                        infoDialog.Q0(arguments)
                        infoDialog.a1(fragment.Z(), D_2.a.b(MediaInfoDialog::class.java).l())
                    } else if (itemId == 2131362175) {
                        val context = fragment.a0()
                        if (context != null) {
                            com.facebook.appevents.j_2.S(context, mediaItem, RenameItemCallback(fragment, mediaItem))
                        }
                    } else if (itemId == 2131362174) {
                        val activity = fragment.Y()
                        if (activity != null) {
                            com.bumptech.glide.d_2.q(activity, mediaItem)
                        }
                    }
                }
                return false
            }
            else -> {
                val fragment = target as CutoutDetailFragment
                val mediaItem = fragment.currentItem()
                if (mediaItem != null) {
                    val itemId = item?.itemId
                    if (itemId == 2131362178) {
                        com.bumptech.glide.d_2.u(fragment, mediaItem)
                    } else if (itemId == 2131362169) {
                        val infoDialog = MediaInfoDialog()
                        val arguments = Bundle()
                        arguments.putParcelable("media_item", mediaItem)
                        infoDialog.Q0(arguments)
                        infoDialog.a1(fragment.Z(), D_2.a.b(MediaInfoDialog::class.java).l())
                    } else if (itemId == 2131362175) {
                        val context = fragment.a0()
                        if (context != null) {
                            com.facebook.appevents.j_2.S(context, mediaItem, RenameLambda(fragment, mediaItem))
                        }
                    } else if (itemId == 2131362174) {
                        val activity = fragment.Y()
                        if (activity != null) {
                            com.bumptech.glide.d_2.q(activity, mediaItem)
                        }
                    } else if (itemId == 2131362176) {
                        // The save path comes from the fragment's arguments and is null when the
                        // arguments or the key are absent. It is passed on as is.
                        val savePath = fragment.J_3?.getString("key-save-path")
                        val viewModel = fragment.viewModelLazy.value as VideoDetailViewModel
                        TaskLauncher.launch(a0_2.j(viewModel), null, null,
                            SaveCutoutTask(viewModel, mediaItem, savePath, fragment.saveOptions, null), 3)
                    }
                }
                return false
            }
        }
    }

    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            1 -> {
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val viewModel = (target as MakeupEditorActivity).viewModelLazy.value as SliderViewModel
                // Only the top and bottom system bar insets are kept. The insets are returned
                // unconsumed so that child views still receive them.
                viewModel.barInsets.update { Pair(insets.top, insets.bottom) }
                return windowInsets
            }
            else -> {
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                val viewModel = (target as MainActivity).viewModelLazy.value as BeautyStateViewModel
                // The view size is read at the moment the insets are dispatched and stored
                // together with the top and bottom system bar insets.
                val width = view.width
                val height = view.height
                viewModel.windowInfo.update { WindowInfo(width, height, insets.top, insets.bottom) }
                return windowInsets
            }
        }
    }
}
