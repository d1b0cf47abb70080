package com.faceunity.fu_ui.view

/** The camera's menu types (None: no menu open), by the name the focus tap compares with. */
typealias c_2 = CameraMenuType
