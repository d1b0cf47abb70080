/*
 * Bundles many small deferred actions behind one ActionCallback. The action is chosen by kind, and
 * receiver is cast to the type that kind expects, so a wrong pairing fails with ClassCastException
 * when invoked. Some kinds act and return Unit, such as restoring the sticker pager page, running
 * a sticker action or opening camera detail. Others build or look up an object: a style fragment's
 * host, an option list adapter, a DataViewModel, a Glide request manager, a sticker flow holder,
 * or an iterator over the receiver.
 */
package com.faceunity.fu_ui.view.sticker

import makeup.sticker.ui.StickerAction
import app.makeup.ui.OptionListAdapter
import app.makeup.ui.StickerListAdapter
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import com.bumptech.glide.Glide
import com.fenvaro.photos.gallery.simple.ui.media.DelegatingCallback
import com.facebook.appevents.r_2
import com.faceunity.fu_ui.view.style.StyleBaseFragment
import com.faceunity.fu_ui.view.style.BaseMakeupStyleFragment
import com.faceunity.fu_ui.view.style.MakeupStyleFragment
import com.faceunity.fu_ui.view.style.StickerStyleFragment
import com.faceunity.fu_ui.view.style.StyleDetailFragment
import com.faceunity.fu_ui.view.style.StyleListFragment
import com.faceunity.fu_ui.view.style.StyleTabFragment
import com.faceunity.fu_ui.view.style.StyleLoadingFragment
import com.faceunity.fu_ui.view.viewmodels.DataViewModel
import com.faceunity.fu_ui.widget.camera.CameraBottomView
import com.faceunity.fu_ui.widget.camera.CameraToolBarView
import functions.ActionCallback
import app.ui.util.ViewHelper
import holders.StickerFlowEvent
import holders.StickerFlowHolder
import holders.StickerFlowSource

class LazyStickerProvider(private val receiver: Any?, private val kind: Int) : ActionCallback {
    override fun invoke(): Any? {
        val unit = Unit
        // Unit is returned by the kinds that run only for their side effect.
        return when (kind) {
            0 -> {
                val receiver = receiver as StickerTabsFragment
                val vb = receiver.viewBinding
                // Passing false jumps straight to the saved page without smooth scrolling.
                vb.stickerPager.setCurrentItem(receiver.selectedPage, false)
                unit
            }

            1 -> {
                (receiver as StickerAction)()
                unit
            }

            2 -> {
                val receiver = receiver as StickerStyleFragment
                // Style fragments may be nested one level inside a StyleBaseFragment. That level
                // is skipped so the result is the fragment above it.
                var result: Fragment = receiver.requireParentFragment()
                if (result is StyleBaseFragment) {
                    result = result.requireParentFragment()
                }
                result
            }

            3 -> {
                val receiver = receiver as MakeupStyleFragment
                // Same host lookup as kind 2: a StyleBaseFragment directly above is skipped.
                var result: Fragment = receiver.requireParentFragment()
                if (result is StyleBaseFragment) {
                    result = result.requireParentFragment()
                }
                result
            }

            // Unlike kinds 2, 3, 5 and 7, this returns the direct parent even when it is a
            // StyleBaseFragment, and kind 6 does the same.
            4 -> {
                (receiver as StyleListFragment).requireParentFragment()
            }

            5 -> {
                val receiver = receiver as StyleDetailFragment
                var result: Fragment = receiver.requireParentFragment()
                if (result is StyleBaseFragment) {
                    result = result.requireParentFragment()
                }
                result
            }

            6 -> {
                (receiver as StyleLoadingFragment).requireParentFragment()
            }

            7 -> {
                val receiver = receiver as StyleTabFragment
                var result: Fragment = receiver.requireParentFragment()
                if (result is StyleBaseFragment) {
                    result = result.requireParentFragment()
                }
                result
            }

            8 -> {
                val receiver = receiver as BaseMakeupStyleFragment
                // A new adapter is built on every call and wired to the panel's option listener.
                val optionListAdapter = OptionListAdapter(receiver.requireContext())
                receiver.optionListener.let {
                    optionListAdapter.listener = it
                }
                optionListAdapter
            }

            9 -> {
                val receiver = receiver as CameraBottomView
                // Throws NullPointerException if no pendingUri has been set.
                ViewHelper.openCameraDetail(
                    receiver.fuCallback, receiver.context, receiver.pendingUri!!
                )
                unit
            }

            10 -> {
                val receiver = receiver as CameraToolBarView
                // Null when no ViewModelStoreOwner is set on this view or its ancestors, and then
                // the action returns null instead of a view model.
                val owner = receiver.findViewTreeViewModelStoreOwner()
                if (owner != null) {
                    val provider = ViewModelProvider(owner)
                    val canonicalName = DataViewModel::class.qualifiedName
                        ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                    // The key has the same form that ViewModelProvider.get(Class) builds, so this
                    // returns the same DataViewModel instance that callers of that overload get.
                    provider["androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName", DataViewModel::class.java]
                } else {
                    null
                }
            }

            11 -> {
                val receiver = receiver as StickerListAdapter
                // Returns a request manager bound to the adapter's context.
                Glide.with(receiver.context)
            }

            12 -> {
                StickerFlowHolder(
                    DelegatingCallback(
                        receiver as StickerFlowSource, 23
                    )
                )
            }

            13 -> {
                StickerFlowHolder(r_2(receiver as StickerFlowEvent, 18))
            }

            14 -> {
                // Returns the receiver as given, including null.
                receiver
            }

            // Kind 15 iterates an array receiver. Every other unlisted kind, negatives included,
            // falls to the else branch and needs an Iterable.
            15 -> {
                (receiver as Array<*>).iterator()
            }

            else -> {
                (receiver as Iterable<*>).iterator()
            }
        }
    }
}

/** The style panel's listener of its option list: its object delegate. */
private val BaseMakeupStyleFragment.optionListener get() = objectDelegate
