/*
 * Empty marker interface; HiltBeautyDialogBase casts its generated component to this type on
 * attach.
 */
package com.faceunity.fu_ui.view.beauty;

public interface BeautyComponentEntryPoint {
}
