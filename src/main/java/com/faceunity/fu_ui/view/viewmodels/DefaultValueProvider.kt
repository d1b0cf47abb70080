package com.faceunity.fu_ui.view.viewmodels

/** The beauty panels' state before any is applied: it opens no menu. */
object DefaultValueProvider : UiState
