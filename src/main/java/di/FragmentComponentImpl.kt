/*
 * Implements the entry-point interfaces of many injectors and hosts, so each can cast one fragment
 * component to the interface it needs. Each fragment component keeps the singleton component and
 * the activity component that built it. The nested ActivityComponent holds the activity and its
 * retained component, builds fragment components with itself as parent, and builds view components
 * over the singleton. It also sets fields on two activity types as soon as it is constructed. Both
 * levels hand out view-model factories built over the same retained component, so an activity's
 * view models and its fragments' view models share that component's single makeup editor SDK.
 */
package di

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import app.di.ModuleComponent
import com.faceunity.camera7.view.ShopFragmentInjector
import com.faceunity.fu_ui.view.CameraFragmentInjector
import com.faceunity.fu_ui.view.CaptureFragmentInjector
import com.faceunity.fu_ui.view.ComponentEntryPoint
import com.faceunity.fu_ui.view.PreviewFragmentInjector
import com.faceunity.fu_ui.view.SettingsActivity
import com.faceunity.camera7.view.EditorIntentTransitActivity
import callback.FuCallback
import com.faceunity.fu_ui.view.beauty.BeautyComponentEntryPoint
import com.faceunity.fu_ui.view.beauty.BeautyEntryPoint
import com.faceunity.fu_ui.view.filter.FilterComponentEntryPoint
import com.faceunity.fu_ui.view.filter.FilterEntryPoint
import com.faceunity.fu_ui.view.sticker.StickerComponentKey
import com.faceunity.fu_ui.view.sticker.StickerEntryPoint
import com.faceunity.fu_ui.view.sticker.StickerNavigationHost
import com.faceunity.fu_ui.view.sticker.CameraStickerFragmentInjector
import com.faceunity.fu_ui.view.sticker.StickerSettingsHost
import com.faceunity.fu_ui.view.style.StyleCallbackSink
import com.faceunity.fu_ui.view.style.StyleContract
import com.faceunity.fu_ui.view.style.StyleListener
import com.faceunity.fu_ui.view.style.StyleSettingsHost
import com.faceunity.fu_ui.view.style.StyleStateHost
import com.fenvaro.camera.makeup.cam.editor.ActivityEntryPoint
import com.fenvaro.camera.makeup.cam.editor.EditorFragmentEntryPoint
import com.fenvaro.camera.makeup.cam.editor.sticker.StickerEditorFragmentInjector
import com.fenvaro.camera.makeup.cam.subfragments.SubFragmentEntryPoint
import billing.InAppBillingAndAdsManager
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponent

/**
 * A Hilt fragment's component (Hilt's generated one): the fragments' injectors cast it to their
 * entry points and read their bindings from the singleton component it holds.
 */
class FragmentComponentImpl(
    @JvmField val singletonComponent: ModuleComponent,
    @JvmField val activityComponent: ActivityComponent
) : FragmentComponent, GeneratedComponent, ComponentEntryPoint, StickerSettingsHost, StickerEntryPoint,
    EditorFragmentEntryPoint, ActivityEntryPoint, ShopFragmentInjector, CameraFragmentInjector,
    CaptureFragmentInjector, PreviewFragmentInjector, CameraStickerFragmentInjector, StickerEditorFragmentInjector,
    BeautyEntryPoint, BeautyComponentEntryPoint, FilterEntryPoint, FilterComponentEntryPoint, StickerComponentKey, StickerNavigationHost,
    SubFragmentEntryPoint, StyleContract, StyleCallbackSink, StyleSettingsHost, StyleListener, StyleStateHost,
    DefaultViewModelFactories.FragmentEntryPoint {

    /**
     * Uses the retained component of the parent activity, which is the same one the activity's own
     * factory uses in getHiltInternalFactoryFactory below.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        ViewModelComponentImpl.internalFactoryFactory(activityComponent.retainedComponent)

    /**
     * The component of the fragment's activity, which holds the activity and builds its fragments'
     * components (Hilt's FragmentComponentManager asks it for them), its views' (CameraBottomView's
     * ViewComponentManager) and the view-model factory of its Hilt activities. Built, it injects
     * the activity's fields: the settings screen's billing and ads manager.
     */
    class ActivityComponent(
        @JvmField val singletonComponent: ModuleComponent,
        @JvmField val activity: Activity,
        @JvmField val retainedComponent: ActivityRetainedComponentImpl
    ) :
        dagger.hilt.android.components.ActivityComponent, GeneratedComponent,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint, DefaultViewModelFactories.ActivityEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint {

        // Runs when ActivityRetainedComponentImpl's builder calls build, so the fields are set
        // before the component is returned to the activity.
        init {
            if (activity is SettingsActivity) {
                // The provider's value is cast, so a binding of another type throws
                // ClassCastException during construction.
                activity.inAppBillingAndAdsManager = singletonComponent.billingManager.get() as InAppBillingAndAdsManager
            }
            // Checked on its own, not as an else branch, so an activity of both types would
            // receive both fields.
            if (activity is EditorIntentTransitActivity) {
                activity.fuCallback = singletonComponent.fuCallbackProvider.get() as FuCallback
            }
        }

        // Every view model this factory creates gets a new ViewModelComponentImpl over this
        // retainedComponent.
        override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
            ViewModelComponentImpl.internalFactoryFactory(retainedComponent)

        override fun viewComponentBuilder(): ViewComponentBuilder = object : ViewComponentBuilder {
            // The view is ignored; each built component depends only on the singleton component.
            override fun view(view: View): ViewComponentBuilder = this
            // A new ViewHostContext is created on each build call.
            override fun build(): ViewComponent = ViewHostContext(singletonComponent)
        }

        override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
            // The fragment is ignored and the same builder is returned; what the component
            // provides does not depend on which fragment asked.
            override fun fragment(fragment: Fragment): FragmentComponentBuilder = this
            // The new component keeps this activity component as its parent, which is how its
            // factory reaches the retained component.
            override fun build(): FragmentComponent = FragmentComponentImpl(singletonComponent, this@ActivityComponent)
        }
    }
}
