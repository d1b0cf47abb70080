package com.faceunity.fu_ui.view

/** The loading dialog's holder of the capture screen, which WidgetClickListener hands it. */
typealias h0_2 = FilePickResultCallback
