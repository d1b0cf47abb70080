/*
 * Empty marker interface that HiltBeautyPanelBase casts its generated component to on attach.
 */
package com.faceunity.fu_ui.view.beauty;

public interface BeautyEntryPoint {
}
