package com.faceunity.fu_ui.view.viewmodels

/** The levels of the chosen makeup, by parameter key, that the sticker list's intensity shows. */
class MakeupLevels(val values: Map<String, Double>)
