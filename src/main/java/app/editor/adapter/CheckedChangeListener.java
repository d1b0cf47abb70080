/*
 * One checked-change listener shared by several targets, with mode choosing how target is cast.
 * Mode 0 is a StorageFileViewHolder whose checkbox drives a single selected value in its
 * PickerAdapter. Mode 1 is a CheckBoxPreference, mode 2 a SwitchPreference, and any other mode a
 * SwitchPreferenceCompat. In the preference modes the new state goes to the preference's change
 * listener first. If that listener refuses, the button is flipped back; otherwise the preference's
 * checked state is set.
 */
package app.editor.adapter;

import android.widget.CompoundButton;

import androidx.preference.CheckBoxPreference;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;

import com.fenvaro.lib.photos.editor.activity.StorageActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object target;

    public CheckedChangeListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.mode) {
            case 0:
                StorageFileViewHolder holder = (StorageFileViewHolder) this.target;
                // Mode 0 acts only when the adapter's assetManager, used as the StorageActivity,
                // is set.
                if ((StorageActivity) holder.adapter.assetManager != null) {
                    String tag = (String) button.getTag();
                    PickerAdapter adapter = holder.adapter;
                    // Checking stores this row's tag as the one selection; unchecking clears it
                    // only when this row held it, so a different row's selection is left alone.
                    if (isChecked) {
                        adapter.selectedValue = tag;
                    } else {
                        String current = (String) adapter.selectedValue;
                        if (current != null) {
                            if (current.equals(tag)) {
                                adapter.selectedValue = null;
                            }
                        }
                    }

                    // The activity is told only when this row's tag ended up selected, so
                    // unchecking a box never calls onSelectionChanged.
                    String selected = (String) holder.adapter.selectedValue;
                    if (selected != null) {
                        if (selected.equals(tag)) {
                            StorageActivity activity = (StorageActivity) holder.adapter.assetManager;
                            holder.getAbsoluteAdapterPosition();
                            activity.onSelectionChanged();
                        }
                    }
                }
                return;
            case 1:
                if (!((CheckBoxPreference) this.target).callChangeListener(isChecked)) {
                    // Setting the button back fires this listener again with the opposite value,
                    // so the change listener is consulted once more for that value.
                    button.setChecked(!isChecked);
                    return;
                }

                ((CheckBoxPreference) this.target).setChecked(isChecked);
                return;
            case 2:
                if (!((SwitchPreference) this.target).callChangeListener(isChecked)) {
                    button.setChecked(!isChecked);
                    return;
                }

                ((SwitchPreference) this.target).setChecked(isChecked);
                break;
            default:
                SwitchPreferenceCompat preference = (SwitchPreferenceCompat) this.target;
                if (!preference.callChangeListener(isChecked)) {
                    button.setChecked(!isChecked);
                    return;
                }

                ((SwitchPreferenceCompat) this.target).setChecked(isChecked);
        }
    }
}
