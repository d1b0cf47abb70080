/*
 * Click callback for CustomDialog, which receives the tapped button view just before the dialog
 * dismisses.
 */
package hd.selfie.camera.util;

import android.view.View;

public interface CustomDialogListener {
	public void OnClick(View v);
}
