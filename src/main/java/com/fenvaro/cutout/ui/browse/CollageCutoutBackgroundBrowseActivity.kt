/*
 * Hosts the background browse screen by putting the browse fragment for the intent's category id
 * into the container.
 */
package com.fenvaro.cutout.ui.browse

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cutoutres.ResId
import cutoutres.ResLayout
import locale.LocaleHelper

class CollageCutoutBackgroundBrowseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        LocaleHelper.attach(this)
    }

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResLayout.activity_background_browse)
        // This is -1 when the extra is absent, and it is passed on unchanged.
        val categoryId = intent.getLongExtra("arg_category_id", -1L)
        // This is skipped on recreation, because the fragment manager restores the existing
        // fragment; replacing it again would build a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(
                ResId.fragment_container,
                BrowseFragments.newBrowseFragment(categoryId),
                BrowseFragments.browseFragmentTag()
            )
            .commit()
    }
}
