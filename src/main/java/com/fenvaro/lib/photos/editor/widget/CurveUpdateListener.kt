package com.fenvaro.lib.photos.editor.widget

/**
 * Marks the curves panel that the curves view reports to while it is open.
 */
interface CurveUpdateListener
