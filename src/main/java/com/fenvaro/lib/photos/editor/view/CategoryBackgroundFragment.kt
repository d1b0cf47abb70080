package com.fenvaro.lib.photos.editor.view

/** The border editor's background panel (tab 1) under the name CollageEditViewHolder gives it: BorderEditFragment's fragmentHolder. */
typealias CategoryBackgroundFragment = BackgroundEditFragment
