package di

import android.app.Activity
import androidx.fragment.app.Fragment
import app.di.ModuleComponent
import com.faceunity.camera7.view.ShopFragmentInjector
import com.faceunity.fu_ui.view.CameraFragmentInjector
import com.faceunity.fu_ui.view.CaptureFragmentInjector
import com.faceunity.fu_ui.view.ComponentEntryPoint
import com.faceunity.fu_ui.view.PreviewFragmentInjector
import com.faceunity.fu_ui.view.beauty.BeautyComponentEntryPoint
import com.faceunity.fu_ui.view.beauty.BeautyEntryPoint
import com.faceunity.fu_ui.view.filter.FilterComponentEntryPoint
import com.faceunity.fu_ui.view.filter.FilterEntryPoint
import com.faceunity.fu_ui.view.sticker.StickerComponentKey
import com.faceunity.fu_ui.view.sticker.StickerEntryPoint
import com.faceunity.fu_ui.view.sticker.StickerNavigationHost
import com.faceunity.fu_ui.view.sticker.StickerFragment2Injector
import com.faceunity.fu_ui.view.sticker.StickerSettingsHost
import com.fenvaro.camera.makeup.cam.editor.ActivityEntryPoint
import com.fenvaro.camera.makeup.cam.editor.EditorFragmentEntryPoint
import com.fenvaro.camera.makeup.cam.editor.sticker.StickerEditorFragmentInjector
import com.fenvaro.camera.makeup.cam.subfragments.SubFragmentEntryPoint
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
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
    CaptureFragmentInjector, PreviewFragmentInjector, StickerFragment2Injector, StickerEditorFragmentInjector,
    BeautyEntryPoint, BeautyComponentEntryPoint, FilterEntryPoint, FilterComponentEntryPoint, StickerComponentKey, StickerNavigationHost,
    SubFragmentEntryPoint {

    /**
     * The component of the fragment's activity, which holds the activity and builds its fragments'
     * components (Hilt's FragmentComponentManager asks it for them).
     */
    class ActivityComponent(@JvmField val singletonComponent: ModuleComponent, @JvmField val activity: Activity) :
        dagger.hilt.android.components.ActivityComponent, GeneratedComponent,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint {

        override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
            override fun fragment(fragment: Fragment): FragmentComponentBuilder = this
            override fun build(): FragmentComponent = FragmentComponentImpl(singletonComponent, this@ActivityComponent)
        }
    }
}
