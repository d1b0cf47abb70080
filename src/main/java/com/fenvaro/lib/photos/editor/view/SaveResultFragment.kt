/*
 * Shows the screen that follows a save: a progress ring with a percentage, a preview image, a
 * banner ad, and buttons to share, zoom, close or leave. The preview, share, zoom and close
 * actions all work on fileUri, which nothing in this class assigns. Zoom opens ZoomImageActivity
 * for request 1, and uris selected there start a new export and finish the current activity.
 * showSaveResult loads an overlay into the preview and deletes the given file together with its
 * fileUri entry. The banner is shown in onViewCreated and destroyed in onDestroy.
 */
package com.fenvaro.lib.photos.editor.view

import app.misc.AnalyticsHelper
import android.Manifest
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity
import com.fenvaro.lib.photos.editor.widget.CircleProgressBar
import com.fenvaro.promotion.ads.helper.AdsHelper
import adapters.DBUtil
import app.editor2.EditorToolListener
import app.editor2.ExportLauncher
import provider.SelectorProvider as LicenseManager
import androidx.core.content.ContextCompat
import host.EditorHost
import theme.ThemeStyle
import java.io.File

class SaveResultFragment : Fragment(), View.OnClickListener {
    var editorListener: EditorHost? = null
    lateinit var progressText: TextView
    lateinit var progressBar: CircleProgressBar
    lateinit var previewImage: AppCompatImageView
    lateinit var closeButton: AppCompatImageView
    var transitionOptions: ActivityOptions? = null
    var fileUri: Uri? = null
    var adContainer: FrameLayout? = null
    lateinit var deleteButton: AppCompatImageView
    lateinit var shareButton: AppCompatImageView
    lateinit var saveButtonContainer: ConstraintLayout
    lateinit var saveButtonText: AppCompatTextView
    lateinit var bottomPanel: LinearLayout
    lateinit var leftPanel: LinearLayout
    /**
     * Set by showSaveResult. Once it is true, tapping the preview no longer opens the zoom screen.
     */
    var isSaved = false
    /**
     * Read from the arguments. It must be non-null when the zoom result starts an export.
     */
    var editorType: String? = null
    var editorStyle = ThemeStyle.DEFAULT
    /**
     * Defaults are opaque black (-16777216) and opaque white (-1) as ARGB ints, and the WHITE
     * theme replaces them with the light theme colours. backgroundColor tints icons and textColor
     * colours the panel and save text, but only for non-default themes.
     */
    var backgroundColor = -16777216
    var textColor = -1
    var photoEditorCallback: EditorToolListener? = null
    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progressText = view.findViewById(R.id.save_result_progress_text)
        progressBar = view.findViewById(R.id.save_result_progress)
        previewImage = view.findViewById(R.id.save_result_image)
        // The ring starts at 0 of a maximum of 100, matching the 0% label.
        progressText.text = "0%"
        progressBar.setMax(100)
        closeButton = view.findViewById(R.id.save_result_image_close)
        closeButton.setOnClickListener(this)
        adContainer = view.findViewById(R.id.save_result_fl_ad)
        previewImage.setOnClickListener(this)
        bottomPanel = view.findViewById(R.id.save_result_bottom_panel)
        saveButtonContainer = view.findViewById(R.id.save_result_btn_container)
        saveButtonText = view.findViewById(R.id.save_result_text_save)
        saveButtonContainer.setOnClickListener(this)
        shareButton = view.findViewById(R.id.save_result_share)
        shareButton.setOnClickListener(this)
        leftPanel = view.findViewById(R.id.save_result_left_panel)

        val editNextContainer = view.findViewById<ConstraintLayout>(R.id.save_result_edit_next_container)
        val providerContainer = view.findViewById<LinearLayoutCompat>(R.id.save_result_provider_container)
        deleteButton = view.findViewById(R.id.save_result_delete)

        val rootContainer = view.findViewById<ConstraintLayout>(R.id.save_root_container)
        // Taps on the root container close the screen, the same as the close button.
        rootContainer.setOnClickListener(this)

        editorListener?.apply {
            val activity = this as PhotoEditorActivity
            editorStyle = activity.style
        }
        if (editorStyle == ThemeStyle.WHITE) {
            backgroundColor = resources.getColor(R.color.editor_fg_light)
            textColor = resources.getColor(R.color.editor_bg_light)
        }
        // Every non-default theme gets the dark recolouring, whatever its exact value.
        if (editorStyle != ThemeStyle.DEFAULT) {
            closeButton.setColorFilter(backgroundColor)
            shareButton.setColorFilter(backgroundColor)
            bottomPanel.setBackgroundColor(textColor)
            progressBar.setPaintColor(resources.getColor(R.color.editor_bg_active_dark))
            progressBar.setDefaultColor(backgroundColor)
            saveButtonContainer.setBackgroundResource(R.drawable.selector_editor_item_dark)
            saveButtonText.setTextColor(textColor)
            val saveTextDrawable = requireContext().resources.getDrawable(R.drawable.editor_item_save_result_share_night)
            // setCompoundDrawables uses the drawable's bounds as given, so they are set from its
            // minimum size first.
            saveTextDrawable.setBounds(0, 0, saveTextDrawable.minimumWidth, saveTextDrawable.minimumHeight)
            saveButtonText.setCompoundDrawables(saveTextDrawable, null, null, null)
        }
        // 显示广告
        val application = requireActivity().application
        AdsHelper.getInstance(application).showBannerAd(
            requireActivity(),
            adContainer,
            AnalyticsHelper()
        )
    }

    /**
     * Releases the banner shown in onViewCreated. It is skipped when the fragment is no longer
     * attached to an activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (activity != null) {
            val application = activity!!.application
            AdsHelper.getInstance(application).destroyBannerAd(adContainer)
        }
    }

    /**
     * Handles only request 1, the zoom screen, with RESULT_OK, non-null data and a LicenseManager
     * instance. A non-empty key-select-uris list starts an export of those uris with the editor
     * type and shop style, no ad, with the export dialog and category. The current activity is
     * then finished unless it is already finishing or destroyed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        if (requestCode == 1) {
            if (LicenseManager.getInstance() == null) {
                return
            }
            activity?.let { act ->
                val list = data.getParcelableArrayListExtra<Uri>("key-select-uris")
                if (list != null && !list.isEmpty()) {
                    val launcher = ExportLauncher(act)
                    launcher.uris = list
                    launcher.editType = editorType!!
                    launcher.categoryFunctionType = DBUtil.shopStyleType
                    launcher.hasAd = false
                    launcher.showExportDialog = true
                    launcher.hasCategory = true
                    launcher.build().start()
                    if (!act.isDestroyed && !act.isFinishing) {
                        act.finish()
                    }
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val parent = activity
        if (parent is EditorHost) editorListener = parent
        editorListener?.apply {
            // The tool listener gives the save button access to the editor activity and its
            // fragment manager.
            photoEditorCallback = (this as PhotoEditorActivity).editorToolListener
        }

        val bundle = arguments
        if (bundle != null) {
            bundle.getInt("save_type", 0)
            bundle.getBoolean("key_is_domestic")
            editorType = bundle.getString("key_editor_type")
            bundle.getInt("keyCategoryFunctionType", -1)
        }
        parent!!.getString(R.string.lib_photos_sticker_type)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.editor_fragment_save_result_layout, container, false)
        // Setting a click listener makes the root clickable, so taps on it are consumed here and
        // do not pass to views beneath.
        view.setOnClickListener(this)
        return view
    }

    /**
     * Marks the result as saved and puts the transparent overlay into the preview at height by
     * height. A null path does nothing more. When neither storage permission is granted, it opens
     * this app's settings screen and deletes nothing. Otherwise it deletes the file and then the
     * fileUri entry from the content resolver, shows the deleted toast and rescans the path. A
     * SecurityException shows its message, and the deleted toast still follows.
     */
    fun showSaveResult(height: Int, path: File?) {
        isSaved = true
        Glide.with(requireActivity()).load(R.drawable.editor_transparent_overlay).override(height, height).centerCrop().into(previewImage)
        if (path != null) {
            val write = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val read = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
            if (write != PackageManager.PERMISSION_GRANTED && read != PackageManager.PERMISSION_GRANTED) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", requireActivity().applicationContext.packageName, null)
                intent.data = uri
                startActivity(intent)
            } else {
                try {
                    path.delete()
                    if (requireContext() != null && requireContext().contentResolver != null) {
                        requireActivity().contentResolver.delete(fileUri!!, null, null)
                    }
                } catch (e: SecurityException) {
                    Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
                }
                Toast.makeText(activity, resources.getString(R.string.save_has_been_deleted), Toast.LENGTH_SHORT).show()
                MediaScannerConnection.scanFile(activity, arrayOf<String>(path.absolutePath), null, ScanCompletedListener())
            }
        }
    }

    /** The saved file, decoded at most size by size; the saved uri when there is no file. */
    fun loadScaledPreview(size: Int, file: File?) {
        // When the load fails, the transparent overlay is shown instead.
        Glide.with(requireActivity())
            .load(file ?: fileUri)
            .override(size, size)
            .error(R.drawable.editor_transparent_overlay)
            .into(previewImage)
    }

    /**
     * Always loads fileUri, with no size override, so Glide sizes the decode to the preview view.
     * A placeholder shows while it loads, and dontAnimate drops the transition.
     */
    fun loadPreview() {
        Glide.with(requireActivity())
            .load(fileUri)
            .error(R.drawable.editor_transparent_overlay)
            .placeholder(R.drawable.editor_item_color_normal)
            .dontAnimate()
            .into(previewImage)
    }

    override fun onClick(v: View) {
        val id = v.id
        // Closes only this screen: it removes the fragment held by the editor activity and clears
        // that reference. Allowing state loss lets the commit go through even after state has been
        // saved.
        if (id == R.id.save_result_btn_container) {
            val callback = photoEditorCallback
            if (callback != null) {
                val editorActivity = callback.activity
                if (editorActivity.saveResultFragment != null) {
                    val fragmentManager = editorActivity.supportFragmentManager
                    if (fragmentManager != null) {
                        fragmentManager.beginTransaction()
                            .remove(editorActivity.saveResultFragment!!)
                            .commitAllowingStateLoss()
                        editorActivity.saveResultFragment = null
                    }
                }
            }
        } else if (id == R.id.save_result_image_close || id == R.id.save_root_container) {
            // Close and root taps pass fileUri to the activity's closeSaveResult.
            editorListener?.run {
                (this as PhotoEditorActivity).closeSaveResult(fileUri)
            }
        } else if (id == R.id.save_result_image) {
            // Before showSaveResult has run, the preview opens the zoom screen with a
            // shared-element transition named zoomImage. Its reply arrives as request 1.
            if (!isSaved) {
                this.transitionOptions = ActivityOptions.makeSceneTransitionAnimation(activity, previewImage, "zoomImage")
                val intent = Intent(activity, ZoomImageActivity::class.java)
                intent.putExtra("savePath", fileUri!!.toString())
                intent.putExtra("key_style_type", editorStyle.toString())
                startActivityForResult(intent, 1, transitionOptions!!.toBundle())
            }
        } else if (id == R.id.save_result_share) {
            val context = context
            // Sharing needs a context, a uri, and a MIME type that the content resolver knows;
            // without a type, nothing is started.
            if (context != null && fileUri != null) {
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_STREAM, this.fileUri)
                val type = context.contentResolver.getType(this.fileUri!!)
                if (type != null) {
                    intent.type = type
                    startActivity(Intent.createChooser(intent, context.getString(R.string.share)))
                }
            }
        }
    }
}
