package gesture

/**
 * The record button's listener (RecordBtn.setOnRecordListener): the holder whose x is the camera's
 * control panel (com.facebook.appevents.r_2 kind 1), which the button reaches through it.
 */
interface StickerEmitContinuation
