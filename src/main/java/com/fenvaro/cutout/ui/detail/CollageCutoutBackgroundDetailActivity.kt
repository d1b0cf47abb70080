/*
 * Shows one template's detail, with the view model built from the template id in the intent, or -1
 * if that id is absent. Choosing a template opens the host's image picker for a single image with
 * GIFs filtered out. The first path that comes back, together with the current template's id, is
 * sent to the host's cutout editor. All host calls go through the callback proxy fetched in
 * onCreate. When the proxy or its callback is null, picking does nothing and readiness falls back
 * to the base behaviour.
 */
package com.fenvaro.cutout.ui.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import templatedetail.BaseActivity
import com.fenvaro.cutout.proxy.GeneratedCollageCutoutCallbackProxy
import com.fenvaro.cutout.proxy.ProxyUtils
import templatefactory.CutoutTemplateFactory
import templatemodel.CollageTemplate
import locale.LocaleHelper

class CollageCutoutBackgroundDetailActivity : BaseActivity() {

    companion object {
        fun start(context: Context, templateId: Long) {
            context.startActivity(
                Intent(context, CollageCutoutBackgroundDetailActivity::class.java).apply {
                    putExtra("arg_template_id", templateId)
                }
            )
        }

        /**
         * The editor opens only if the picker returned at least one path and a template is
         * current. Any extra paths are ignored.
         */
        private fun onPickResult(activity: CollageCutoutBackgroundDetailActivity, result: ActivityResult) {
            val paths = activity.proxy?.collageCutoutCallback?.pickImageResult(result).orEmpty()
            if (paths.isNotEmpty() && activity.currentTemplate() != null) {
                activity.proxy?.collageCutoutCallback?.let { callback ->
                    callback.intentToCutoutEditorActivity(activity, paths[0], activity.currentTemplate()!!.id())
                }
            }
        }
    }

    private var proxy: GeneratedCollageCutoutCallbackProxy? = null
    /**
     * It is registered in onCreate, before the activity starts, as the activity result API
     * requires.
     */
    private lateinit var pickerLauncher: ActivityResultLauncher<Intent>

    override fun createViewModelFactory(): ViewModelProvider.Factory =
        CutoutTemplateFactory.viewModelFactory(
            application,
            intent.getLongExtra("arg_template_id", -1L)
        )

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        LocaleHelper.attach(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        proxy = ProxyUtils.getAnnotationCollageCutoutCallbackProxy()
        pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onPickResult(this, result)
        }
    }

    override fun ensureFeatureReady() {
        val callback = proxy?.collageCutoutCallback
        if (callback != null) {
            // Base readiness runs only when the callback invokes onReady. The return below keeps
            // it from running a second time.
            callback.ensureCutoutFeatureReady(this) {
                super.ensureFeatureReady()
            }
            return
        }
        super.ensureFeatureReady()
    }

    override fun onTemplateChosen(template: CollageTemplate) {
        // The chosen template argument is not used. The picker asks for min 1 and max 1 images,
        // single select, with GIFs filtered.
        proxy?.collageCutoutCallback?.let {
            pickerLauncher.launch(
                it.pickImageIntent(this, 1, 1, false, true)
            )
        }
    }
}
