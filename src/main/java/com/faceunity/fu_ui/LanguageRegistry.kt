package com.faceunity.fu_ui

/** The languages recorded as installed when a split install ends without a real error. */
object LanguageRegistry {
    val installedLanguages: MutableList<String> = ArrayList()
}
