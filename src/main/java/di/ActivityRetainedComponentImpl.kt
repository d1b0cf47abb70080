package di

import android.app.Activity
import app.di.ModuleComponent
import app.di.ProviderFactory
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck

/**
 * The component that outlives an activity's configuration changes (Hilt's generated one): Hilt's
 * ActivityComponentManager asks it for each activity's component. It keeps its own bindings
 * (ProviderFactory's scope 0) once: the makeup editor's SDK, which its view models share.
 */
class ActivityRetainedComponentImpl(@JvmField val singletonComponent: ModuleComponent) :
    ActivityRetainedComponent, GeneratedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

    private val lifecycle = RetainedLifecycleImpl()

    @JvmField val makeupEditorSdk = DoubleCheck.provider(ProviderFactory(singletonComponent, 1, 0))

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycle

    override fun activityComponentBuilder(): ActivityComponentBuilder = object : ActivityComponentBuilder {
        private var activity: Activity? = null
        override fun activity(activity: Activity): ActivityComponentBuilder = apply { this.activity = activity }
        override fun build(): ActivityComponent = FragmentComponentImpl.ActivityComponent(singletonComponent, activity!!, this@ActivityRetainedComponentImpl)
    }
}
