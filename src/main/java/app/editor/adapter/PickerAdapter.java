/*
 * Drives two kinds of list, chosen by mode. Mode 0 shows font names, each drawn in its own
 * typeface, in FontViewHolder rows. Any other mode shows file names from a list of paths with a
 * checkbox, in StorageFileViewHolder rows. The untyped fields are read per mode: in mode 0, labels
 * holds string resource ids, assetManager the fonts' asset source and selectedValue the text-edit
 * controller, while elsewhere selectedValue is the name of the checked file.
 */
package app.editor.adapter;

import com.fenvaro.lib.photos.editor.R;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public final class PickerAdapter extends RecyclerView.Adapter {
    public final int mode;

    public  PickerAdapter(int mode) {
        this.mode = mode;
    }

    public Object assetManager;

    public LayoutInflater inflater;

    public Object modeData;

    public  Object labels;

    public Object selectedValue;
    public int textColor;
    public ArrayList items;


    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                if (this.items != null) {
                    return this.items.size();
                }
                return 0;
            default:
                if (this.items != null && this.items.size() > 0) {
                    return this.items.size();
                }
                return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0:
                FontViewHolder fontHolder = (FontViewHolder) holder;
                // Without an asset manager, a font row is left unbound.
                if (position != -1 && this.assetManager != null) {
                    // labels is indexed in step with items, so it needs at least as many entries.
                    fontHolder.fontLabel.setText(((int[]) this.labels)[position]);
                    // Position 0 uses the default typeface; every other item is an asset path
                    // loaded as a typeface on each bind.
                    if (position != 0) {
                        fontHolder.fontLabel.setTypeface(Typeface.createFromAsset((AssetManager) this.assetManager, (String) this.items.get(position)));
                        return;
                    } else {
                        fontHolder.fontLabel.setTypeface(Typeface.DEFAULT);
                        return;
                    }
                }
                return;
            default:
                StorageFileViewHolder storageHolder = (StorageFileViewHolder) holder;
                // Only the last path segment is shown and compared, so "a/b/c.ttf" shows "c.ttf".
                String name = new File((String) this.items.get(position)).getName();
                storageHolder.checkBox.setTag(name);
                storageHolder.nameView.setText(name);
                String str = (String) this.selectedValue;
                CompoundButton compoundButton = storageHolder.checkBox;
                // Only the row whose name matches selectedValue is checked; a null selection
                // unchecks all rows.
                if (str == null || !((String) this.selectedValue).equals(name)) {
                    compoundButton.setChecked(false);
                    return;
                } else {
                    compoundButton.setChecked(true);
                    return;
                }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0:
                return new FontViewHolder(this, this.inflater.inflate(R.layout.editor_font_item, parent, false));
            default:
                return new StorageFileViewHolder(this, this.inflater.inflate(R.layout.editor_storage_file_item, parent, false));
        }
    }


}
