/*
 * Shows the user's template list from a feature module. attachBaseContext installs SplitCompat for
 * the activity so the module's classes and resources resolve. onCreate then sets the container
 * layout from that module's resources and loads a TemplateListFragment through FragmentLoader.
 */
package com.faceunity.camera7.view

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.fenvaro.template.editor.ui.list.TemplateListFragment
import com.google.android.play.core.splitcompat.SplitCompat
import navigation.FragmentLoader
import templateres.R

class MyTemplateListActivity : AppCompatActivity() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This must come after super.attachBaseContext and before onCreate inflates the layout
        // from templateres.
        SplitCompat.installActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.auto(
                Color.TRANSPARENT, Color.TRANSPARENT
            )
        )
        super.onCreate(savedInstanceState)

        setContentView(R.layout.template_editor_activity_container_layout)
        // Runs on every onCreate, including recreation; FragmentLoader receives the fragment, its
        // container id, the tag string and false.
        FragmentLoader.load(
            this, TemplateListFragment.newInstance(1, fromHome = true), R.id.fragment_container, "javaClass", false
        )
    }
}
