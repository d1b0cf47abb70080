/*
 * Declares an empty interface with no methods or constants.
 */
package com.faceunity.fu_ui.view.dialog;

public interface DialogEntryPoint {
}
