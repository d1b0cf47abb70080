package di

import app.di.ModuleComponent
import com.faceunity.fu_ui.widget.camera.CameraBottomViewInjector
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.internal.GeneratedComponent

/**
 * A Hilt view's component (Hilt's generated one): CameraBottomView casts it to its injector and
 * reads its bindings from the singleton component it holds.
 */
class ViewHostContext(@JvmField val moduleComponent: ModuleComponent) :
    ViewComponent, GeneratedComponent, CameraBottomViewInjector
