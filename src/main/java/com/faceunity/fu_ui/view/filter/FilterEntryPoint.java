/*
 * Empty marker interface that HiltFilterPanelBase casts its generated component to on attach.
 */
package com.faceunity.fu_ui.view.filter;

public interface FilterEntryPoint {
}
