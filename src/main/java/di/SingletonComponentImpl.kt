package di

import app.di.ModuleComponent

/**
 * The singleton component's accessors that the injectors call from outside it.
 */
object SingletonComponentImpl {
    /** CameraFragment's injector calls this after taking its bindings; it keeps nothing of it. */
    @JvmStatic
    fun prepareDependencies(component: ModuleComponent) {
    }
}
