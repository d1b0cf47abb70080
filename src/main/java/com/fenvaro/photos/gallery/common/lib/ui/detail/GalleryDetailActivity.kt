/*
 * Detail activity that adds a PrivateDetailFragment on first creation, applies the saved screen
 * orientation setting, picks a dark or light red theme, and passes any URI returned from a
 * successful activity result to DetailViewModel.importUri.
 */
package com.fenvaro.photos.gallery.common.lib.ui.detail

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.viewmodel.DetailViewModel
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import listener.DetailListener
import settings.SettingsHolder

class GalleryDetailActivity : BaseDetailActivity(), DetailListener {
    private val viewModelDelegate by viewModels<DetailViewModel>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with a non-null data URI triggers an import; cancelled or empty results
        // are ignored.
        if (resultCode == RESULT_OK) {
            data?.data?.let { viewModelDelegate.importUri(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the saved state is non-null, so the orientation and fragment are applied
        // only once; -1 is passed when key_screen_flip has no stored value.
        if (savedInstanceState == null) {
            applyOrientation(SettingsHolder.getInstance(this).preferences.getInt("key_screen_flip", -1))
            addDetailFragment()
        }
    }

    override fun createDetailFragment(args: Bundle?): BaseDetailFragment = PrivateDetailFragment().apply {
        arguments = args
    }

    override fun applyThemeRes(isDarkTheme: Boolean) {
        setTheme(
            if (isDarkTheme) R.style.Theme_Detail1_Red else R.style.Theme_Detail1_Red_Light
        )
    }

    // Exposes the base class check to other callers.
    fun isBaseReady(): Boolean = super.isReady()
}
