package androidx.media3.exoplayer

/** The name the callers give TaskRunnable, the runnable of these kinds. */
typealias C_2 = TaskRunnable
