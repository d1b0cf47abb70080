/*
 * Hooks the sticker base fragment into the dependency-injection component tree and gives it two
 * view models. Each onAttach overload first builds a context wrapper tied to this fragment, then
 * pulls the sticker loader and callback from the singleton component. getContext and
 * onGetLayoutInflater hand out that wrapper. The component manager is built lazily under a lock.
 */
package com.faceunity.fu_ui.view.sticker

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory
import dagger.hilt.internal.Preconditions
import com.faceunity.fu_ui.view.viewmodels.BaseMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.BeautyDataViewModel
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerMakeupViewModel
import dagger.hilt.internal.GeneratedComponentManager
import di.FragmentComponentImpl
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories as ViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import app.ui.util.ViewHelper

class CameraStickerFragment : StickerBaseFragment, GeneratedComponentManager<Any> {
    /**
     * Scoped to this fragment, so each instance gets its own model, created through the overridden
     * defaultViewModelProviderFactory.
     */
    val tabViewModelLazy = viewModels<BeautyDataViewModel>(
        { this })

    /**
     * Shared with the host activity, so it outlives this fragment and is the same instance for
     * other fragments of that activity.
     */
    val stickerViewModelLazy = activityViewModels<StickerMakeupViewModel>()

    constructor() : super()

    constructor(category: StickerCategory) : super(category)

    /**
     * The activity-shared model is returned as the category model, while the fragment-scoped data
     * model is returned as the sticker model below.
     */
    override fun getCategoryViewModel(): BaseMakeupViewModel = stickerViewModelLazy.value

    override fun getStickerViewModel(): FaceUnityViewModel = tabViewModelLazy.value

    override fun getContext(): Context? {
        // With no base context and the flag unset, this returns null rather than building a
        // wrapper around a missing context.
        return if (super.getContext() == null && !contextInitialized) {
            null
        } else {
            ensureComponentManager()
            componentContext
        }
    }

    // Creates the fragment-bound context wrapper once.
    fun ensureComponentManager() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            // The !! needs a base context, so the first call that reaches this branch must come
            // after attach.
            contextInitialized = ViewHelper.isDisableFragmentGetContextFix(super.getContext()!!)
        }
    }

    /**
     * Returns the inflater of the superclass, cloned with a context wrapper linked to this Fragment.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }

    fun injectFields() {
        // Both onAttach overloads call this, and the flag keeps the providers from being queried a
        // second time.
        if (!injected) {
            injected = true
            // The generated component must implement both types, or this cast throws.
            val sticker2 = (generatedComponent() as CameraStickerFragmentInjector) as FragmentComponentImpl
            stickerLoader = sticker2.singletonComponent.stickerLoaderProvider.get()
            fuCallback = sticker2.singletonComponent.fuCallbackProvider.get()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentManager()
        injectFields()
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The wrapped context must belong to the activity passed in here.
        val wrapper = componentContext
        // The check passes on a first attach, because the wrapper is still null then.
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureComponentManager()
        injectFields()
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the volatile read skips the lock once the manager is set, and
        // the inner check stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager =
                        FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Passes the inherited factory to the injection library's fragment factory, which then handles
     * view model creation for this fragment.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    val componentLock: Any = Any()

    @Volatile
    var componentManager: FragmentComponentManager? = null
    var componentContext: ContextWrapper? = null
    var contextInitialized = false
    var injected = false
}
