/*
 * Hosts MediaDetailFragment, hands it the args bundle given to createDetailFragment, and picks one
 * of two themes by darkTheme.
 */
package com.fenvaro.photos.gallery.detail

import android.os.Bundle
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailActivity
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment

class LibMediaDetailActivity : BaseDetailActivity() {
    override fun createDetailFragment(args: Bundle?): BaseDetailFragment {
        return MediaDetailFragment().apply {
            arguments = args
        }
    }

    override fun applyThemeRes(darkTheme: Boolean) {
        setTheme(if (darkTheme) 2132017473 else 2132017474)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment.
        if (savedInstanceState == null) {
            addDetailFragment()
        }
    }
}
