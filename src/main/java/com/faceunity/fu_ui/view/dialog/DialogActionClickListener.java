/*
 * Handles a makeup dialog button. The dialog is dismissed first, then kind decides what happens to
 * the MakeupCustomBean read from data.c, with data.x cast to the owning BaseStyleFragment.
 */
package com.faceunity.fu_ui.view.dialog;

import android.view.View;

import com.fenvaro.camera.beauty.fu.data.base.entity.makeup.MakeupCustomBean;
import com.faceunity.fu_ui.view.style.BaseStyleFragment;

public final class DialogActionClickListener implements View.OnClickListener {

    /**
     * 0 opens a MakeupCustomDialog for the bean; any other value passes the bean to the list view
     * model.
     */
    public final int kind;
    public final androidx.appcompat.app.AppCompatDialog dialog;
    public final com.google.android.gms.internal.measurement.PairHolder data;

    public DialogActionClickListener(androidx.appcompat.app.AppCompatDialog dialog, com.google.android.gms.internal.measurement.PairHolder data, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {

            case 0: {
                dialog.dismiss();
                MakeupCustomDialog customDialog = new MakeupCustomDialog(new Rename((MakeupCustomBean) data.c));
                // Shown on the style fragment's parent fragment manager, tagged with the dialog
                // class's simple name.
                customDialog.show(((BaseStyleFragment) data.x).getParentFragmentManager(), MakeupCustomDialog.class.getSimpleName());
                break;
            }

            default: {
                dialog.dismiss();
                ((BaseStyleFragment) data.x).getListViewModel().handleCustomMakeup((MakeupCustomBean) data.c);
                break;
            }
        }
    }
}
