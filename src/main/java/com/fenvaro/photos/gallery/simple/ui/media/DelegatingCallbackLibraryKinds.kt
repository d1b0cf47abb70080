package com.fenvaro.photos.gallery.simple.ui.media

import com.google.android.gms.internal.consent_sdk.F_2

import n7.p_2

/**
 * The library copies the minifier merged into DelegatingCallback: a Dagger provider of Play Core
 * app-update's internal update manager (appupdate.d_2), also serving the consent SDK's provider
 * interface, and the FaceUnity camera's internal preview-frame hand-off (n7.g_2). Nothing
 * constructs these kinds (DelegatingCallback is built with kinds 1, 4 and 23, none with a provider
 * or preview target); they read the libraries' private members, so the file stays out of the build.
 */
class DelegatingCallbackLibraryKinds(val target: Any?, val kind: Int) :
    F_2,
    xa.c_2,
    p_2,
    Any() {

    /**
     * Delegates to target and throws when that returns null.
     */
    override fun zza_2(): Any {
    return ((target as xa.c_2).zza_2() as com.google.android.play.core.appupdate.d_2?)
                ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    override fun onPreviewFrame(previewData: L6.a_2) {
        val previewHelper = target as n7.g_2
        // Frames are dropped while d is set.
        if (!previewHelper.d) {
            previewHelper.n.g(previewData)
        }
    }
}
