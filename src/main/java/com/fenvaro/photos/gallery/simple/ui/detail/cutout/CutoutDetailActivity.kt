/*
 * Hosts the cutout detail screen. It picks a dark or light cutout theme and adds the detail
 * fragment only on first creation. It builds that fragment from the given arguments with a source
 * type of 0, and passes every activity result on to it.
 */
package com.fenvaro.photos.gallery.simple.ui.detail.cutout

import android.content.Intent
import android.os.Bundle
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment

class CutoutDetailActivity : BaseDetailActivity() {
    override fun applyThemeRes(prefersDark: Boolean) {
        setTheme(if (prefersDark) R.style.GallerySimpleThemeCutout else R.style.GallerySimpleThemeCutout_Light)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored activity gets its fragment back from the saved state, so adding another here
        // would stack a duplicate.
        if (savedInstanceState == null) {
            addDetailFragment()
        }
    }

    override fun createDetailFragment(args: Bundle?): BaseDetailFragment {
        return CutoutDetailFragment().also {
            it.arguments = args
            // readArguments replaces this 0 whenever the fragment's arguments are non-null.
            it.fileSourceType = 0
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mDetailFragment.handleActivityResult(requestCode, resultCode, data)
    }
}
