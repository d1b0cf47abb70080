package S

/**
 * ActionDispatcher's fourth role (see C5.i_2). The one override left over for it, k() (a copy of
 * Glide's engine-job factory), is parked in ActionDispatcherLibraryKinds, so it declares none;
 * nothing calls ActionDispatcher through it.
 */
interface p_2
