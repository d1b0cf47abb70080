/*
 * Builds the exit prompt as an AlertDialog inside a DialogFragment, so the fragment manager
 * recreates it after a configuration change.
 */
package net.fenvaro.android.xmlparser.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenvaro.cameraapp.R;

/** Asks whether to leave the app: Quit closes the screen that showed it, Cancel stays. */
public class ExitDialog extends DialogFragment {
    public static final String TAG = "ExitDialog";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host activity is looked up only when Quit is tapped; Cancel has no listener and just
        // dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.exit_dialog_message)
                .setPositiveButton(R.string.exit_quit, (dialog, which) -> requireActivity().finish())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
