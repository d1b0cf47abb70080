/*
 * Empty marker interface; HiltFilterDialogBase casts its generated component to it on attach.
 */
package com.faceunity.fu_ui.view.filter;

public interface FilterComponentEntryPoint {
}
