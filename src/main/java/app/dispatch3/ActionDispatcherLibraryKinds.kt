package app.dispatch3

/**
 * The library copy that the minifier merged into ActionDispatcher: Glide's engine-job factory
 * (the pool factory that builds an EngineJob from the engine's executors, listeners and pool;
 * target is the engine's EngineJobFactory). Nothing in the tree constructs ActionDispatcher with
 * that target; it reads Glide's package-private members, so this file stays out of the build.
 */
class ActionDispatcherLibraryKinds(var target: Any?, val kind: Int) {

    override fun k(): Any {

        val holder = target as bb.c_2

        val currentSpeed =
            holder.c as N2.d_2

        val zoom =
            holder.H as K2.p_2

        val videoQuality =
            holder.I as K2.p_2

        val videoCodec =
            holder.x as N2.d_2

        val audioCodec =
            holder.y as N2.d_2

        val height =
            holder.G as N2.d_2

        val resolution =
            holder.J as d4.c_2
        return K2.t_2(
            currentSpeed,
            videoCodec,
            audioCodec,
            height, zoom,
            videoQuality,
            resolution
        )
    }
}
