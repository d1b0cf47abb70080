package androidx.lifecycle

/** An observer whose lifecycle methods are found by their @OnLifecycleEvent annotations. */
typealias y_2 = LifecycleObserver
