package templatedetail

import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import license.LicenseManager
import resources.R
import templatemodel.CollageTemplate

/**
 * A template's detail screen: its preview and a button that uses it. A subclass gives the view
 * model's factory and what choosing the template does; ensureFeatureReady runs before the choice.
 */
abstract class BaseActivity : AppCompatActivity() {
    private lateinit var viewModel: TemplateDetailViewModel

    abstract fun createViewModelFactory(): ViewModelProvider.Factory

    /** What choosing the template does; the collage screen names it onTemplateSelected. */
    open fun onTemplateChosen(template: CollageTemplate) = onTemplateSelected(template)

    open fun onTemplateSelected(template: CollageTemplate) {}

    /** The night mode this screen shows in. */
    open fun getNightMode(): Int = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM

    fun currentTemplate(): CollageTemplate? = viewModel.template.value

    /** Chooses the loaded template; a subclass may first make its feature ready. */
    open fun ensureFeatureReady() {
        currentTemplate()?.let { onTemplateChosen(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        delegate.localNightMode = getNightMode()
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, createViewModelFactory())[TemplateDetailViewModel::class.java]
        val preview = ImageView(this).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
        val use = Button(this).apply {
            setText(R.string.collage_template_use)
            setOnClickListener { ensureFeatureReady() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(preview, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            addView(use, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        })
        lifecycleScope.launch {
            viewModel.template.collect { template ->
                use.isEnabled = template != null
                if (template != null) {
                    Glide.with(this@BaseActivity).load(LicenseManager.getBaseUrl() + template.preview).into(preview)
                }
            }
        }
    }
}
