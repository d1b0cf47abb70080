/*
 * Click handler for the buttons of a look dialog, reading the look and its owning LookSubFragment
 * from a shared holder. Mode 0 opens a LookEditDialogFragment wrapping a RenameItem for the look.
 * Mode 1, or any other mode, starts applying the look through the sub-fragment's filter view
 * model.
 */
package com.fenvaro.camera.makeup.cam.subfragments.dialogs;

import android.view.View;


import com.fenvaro.camera.makeup.cam.subfragments.LookSubFragment;
import com.fenvaro.camera.makeup.commonui.viewmodel.ApplyLookCoroutine;
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel;
import com.google.android.gms.internal.measurement.PairHolder;

import makeup.beans.LookBean;

// Dismisses the dialog, then either shows the LookEditDialogFragment for the look or applies the look.
public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final androidx.appcompat.app.AppCompatDialog dialog;
    public final PairHolder holder;

    public ButtonClickListener(androidx.appcompat.app.AppCompatDialog dialog, PairHolder holder, int i) {
        this.mode = i;
        this.dialog = dialog;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // Dismissing first keeps the two dialogs from being on screen together. The editor
                // is shown through the sub-fragment's parent fragment manager and tagged with its
                // simple class name.
                this.dialog.dismiss();
                PairHolder holder = this.holder;
                new LookEditDialogFragment(new RenameItem((LookBean) holder.c)).show(((LookSubFragment) holder.x).getParentFragmentManager(), LookEditDialogFragment.class.getSimpleName());
                return;
            }
            default: {
                this.dialog.dismiss();
                PairHolder holder = this.holder;
                // The holder's values are cast to LookSubFragment and LookBean, so a holder built
                // with other types throws ClassCastException on click.
                MakeupViewModel filterViewModel = ((LookSubFragment) holder.x).getFilterViewModel();
                LookBean lookBean = (LookBean) holder.c;
                // Launching in viewModelScope lets the look application keep running after the
                // dialog and view are gone, until the view model is cleared.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(filterViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ApplyLookCoroutine(filterViewModel, lookBean, null));
                return;
            }
        }
    }
}
