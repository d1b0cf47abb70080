/*
 * Shows a collage template's detail screen. start packs the template id and night mode into the
 * Intent, and the overrides read them back: the id goes to the ViewModel factory, falling back to
 * -1 if absent, and the night mode falls back to following the system. SplitCompat is installed on
 * each context attach, and choosing a template opens the editor with the shared editor config.
 */
package com.fenvaro.collage.template.ui.detail

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import templatedetail.BaseActivity
import viewmodel.TemplateViewModels
import com.google.android.play.core.splitcompat.SplitCompat
import com.fenvaro.collage.template.editor.ui.edit.CollageTemplateEditorActivity
import model.CollageTemplate

/**
 * 拼图模板详情页。
 */
class CollageTemplateDetailActivity : BaseActivity() {

    companion object Launcher {
        /**
         * 直接启动模板详情页。
         */
        fun start(
            context: Context,
            id: Long,
            nightMode: Int = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        ) {
            val intent = Intent(context, CollageTemplateDetailActivity::class.java)
            // This key must match the one read in createViewModelFactory.
            intent.putExtra("arg_template_id", id)
            intent.putExtra("night_mode", nightMode)
            context.startActivity(intent)
        }
    }

    override fun createViewModelFactory(): ViewModelProvider.Factory {
        return TemplateViewModels.provideFactory(
            application,
            intent.getLongExtra("arg_template_id", -1)
        )
    }

    override fun getNightMode(): Int {
        return intent.getIntExtra("night_mode", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // This runs after super so the base context is already attached.
        SplitCompat.installActivity(this)
    }

    override fun onTemplateSelected(template: CollageTemplate) {
        CollageTemplateEditorActivity.start(this, template.id, TemplateViewModels.config.editorConfig)
    }
}
