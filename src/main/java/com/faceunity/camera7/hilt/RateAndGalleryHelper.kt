/*
 * Handles app-level UI callbacks: when a screen is left, it either finishes the activity or shows
 * an exit or rate dialog. It also opens the single-item gallery picker and the two editors.
 * showRateOrFinish reads the rate flag from default shared preferences kept in j_2.R, and the
 * package and email pair from AbstractApplication.rateParams.
 */
package com.faceunity.camera7.hilt

import com.bumptech.glide.e_2.Companion.isAbstractApplication

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.activity.result.ActivityResultLauncher

import callbacks.ExitCallback
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity
import com.facebook.appevents.j_2
import com.faceunity.fu_ui.FuUiCallback
import com.faceunity.fu_ui.view.FuEditActivity
import android.net.Uri
import app.editor2.ExportLauncher
import callback.FuCallback
import effect.Effect
import media.ImageItem
import java.io.File

import errors.RateParamsException

import java.util.Random

import net.fenvaro.android.xmlparser.application.AbstractApplication
import net.fenvaro.android.xmlparser.widget.dialog.RateDialog

import util.parcel.ParcelReader

class RateAndGalleryHelper : FuCallback {
    /**
     * Finishes at once in landscape, for applications not flagged by isAbstractApplication, and
     * for activities that are not a FragmentActivity, since RateDialog needs a
     * supportFragmentManager; an activity already finishing gets nothing.
     */
    override fun showRateOrFinish(activity: Activity) {
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.finish()
        } else {
            if (!activity.application.isAbstractApplication) {
                activity.finish()
            } else {
                if (activity is FragmentActivity) {
                    if (!activity.isFinishing) {
                        // Filled lazily on first use; VipStatusSaver fills and writes the same
                        // field.
                        if (j_2.R == null) {
                            j_2.R =
                                PreferenceManager.getDefaultSharedPreferences(activity)
                        }
                        // These stay at their initial values when the application is not an
                        // AbstractApplication.
                        var appPackage = ""
                        var rateEmail = ""
                        val app = activity.application
                        if (app is AbstractApplication) {
                            val rateParams = app.rateParams()
                            val packageName = rateParams.first
                            // Throws instead of showing a dialog that has no package name or
                            // email.
                            if (packageName == null || TextUtils.isEmpty(rateParams.second)) {
                                throw RateParamsException("AbstractApplication.rateParams()不能返回空。返回<包名,邮箱>或<\"\",邮箱>。")
                            }
                            appPackage = packageName as String
                            rateEmail = rateParams.second
                        }
                        // Once "APP_RATE" is true the rate dialog is never shown from here: the
                        // activity finishes when j_2.H(activity) returns true, and otherwise the
                        // exit dialog opens with ExitCallback mode 0.
                        if (j_2.R.getBoolean(
                                "APP_RATE",
                                false
                            )
                        ) {
                            if (j_2.H(activity)) {
                                activity.finish()
                                return
                            }
                            ParcelReader.showExitDialog(
                                activity, appPackage, ExitCallback(activity, 0)
                            )
                        } else if (j_2.H(activity)) {
                            activity.finish()
                        } else if (1 + Random(System.currentTimeMillis()).nextInt(10) > 2 || j_2.V) {
                            ParcelReader.showExitDialog(
                                activity, appPackage, ExitCallback(activity, 1)
                            )
                        } else {
                            j_2.V = true
                            RateDialog.showDialog(
                                activity.supportFragmentManager, rateEmail, appPackage
                            )
                        }
                    }
                } else {
                    activity.finish()
                }
            }
        }
    }

    fun pickFromGallery(activity: FragmentActivity, launcher: ActivityResultLauncher<Intent>, isCreateV: Boolean) = openGallerySelect(activity, launcher, isCreateV)

    /**
     * Opens the picker for exactly one item, with min and max both 1, media type 1 and no 4K
     * video; the result comes back through the caller's launcher, and isCreateV travels as the
     * key-full-screen extra.
     */
    override fun openGallerySelect(activity: FragmentActivity, launcher: ActivityResultLauncher<Intent>, isCreateV: Boolean) {
        val intent = Intent(activity, CGallerySelectActivity::class.java)
        val args = Bundle()
        intent.putExtra("args-media-type", 1)
        intent.putExtra("args-min-select-count", 1)
        intent.putExtra("args-max-select-count", 1)
        intent.putExtra("args-contain-video-4K", false)
        intent.putExtra("args-finish-activity", true)
        args.putBundle("args-select-bundle", null)
        intent.putExtras(intent.putExtra("key-full-screen", isCreateV))
        launcher.launch(intent)
    }

    /** The photo editor on the picked file. */
    override fun startEditor(activity: Activity, fileItem: ImageItem, path: String) {
        // Opens the editor on a file URI built from path; fileItem is not read here.
        val launcher = ExportLauncher(activity)
        launcher.uri = Uri.fromFile(File(path))
        launcher.build().start()
    }

    /** The effect editor (FuEditActivity's CaptureFragment) on the picked photo, with the effect as its prop. */
    override fun startEffectEditor(activity: Activity, fileItem: ImageItem, path: String, effect: Effect) {
        // Stored in the static field before the launch; only the path travels in the intent.
        FuEditActivity.effect = effect
        activity.startActivity(Intent(activity, FuEditActivity::class.java).putExtra("path", path))
    }
}
