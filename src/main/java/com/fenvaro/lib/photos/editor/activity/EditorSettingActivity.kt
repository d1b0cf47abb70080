package com.fenvaro.lib.photos.editor.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The photo editor's save settings: quality, size, format and the editor's style, kept in the
 * editor's preferences ("photo_editor", which PhotoEditorActivity reads). Its choice listeners
 * (RecordHelper, MultiHandler, TaggedDelegate, MultiListener) set the fields and save them.
 */
class EditorSettingActivity : AppCompatActivity() {
    @JvmField var preferences: SharedPreferences? = null
    @JvmField var isSingleImage = false
    @JvmField var qualityChanged = false
    @JvmField var saveImageQuality = 100
    @JvmField var settingChanged = false
    @JvmField var sizeOptions = ArrayList<Any?>()
    @JvmField var selectedSize = 1920
    @JvmField var settingsChanged = false
    @JvmField var imageFormats = ArrayList<Any?>()
    @JvmField var imageFormat: String = "JPEG"
    @JvmField var editorStyle = "default"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferences = getSharedPreferences("photo_editor", Context.MODE_PRIVATE)
        this.preferences = preferences
        saveImageQuality = preferences.getInt("save_image_quality", 100)
        selectedSize = preferences.getInt(if (isSingleImage) "save_single_image_size" else "save_image_size", 1920)
        imageFormat = preferences.getString("save_image_format", "JPEG")!!
    }

    fun saveSetting(key: String, value: String) {
        preferences?.edit()?.putString(key, value)?.apply()
    }
}
