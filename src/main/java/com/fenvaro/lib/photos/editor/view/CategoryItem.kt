package com.fenvaro.lib.photos.editor.view

/** A category tile of CategoryMainFragment's list: its name and icon, by resource name. */
class CategoryItem(@JvmField val name: String, @JvmField val iconName: String)
