package o7

/** The camera's video record helper (FuCameraPresenter's recordHelper). */
typealias d_2 = com.faceunity.fu_ui.view.VideoRecordHelper
