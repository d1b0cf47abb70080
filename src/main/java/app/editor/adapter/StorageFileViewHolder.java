/*
 * Row for one entry of a StorageActivity directory listing. Its checkbox feeds the PickerAdapter's
 * single selection through CheckedChangeListener mode 0. Tapping the row opens the entry's path
 * from activity.subPaths, records it in history, deepens the breadcrumb and reloads the listing.
 */
package app.editor.adapter;

import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.activity.StorageActivity;

import java.util.ArrayList;

public final class StorageFileViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    public final PickerAdapter adapter;
    public final CheckBox checkBox;
    public final TextView nameView;

    public StorageFileViewHolder(PickerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        AppCompatImageView iconView = (AppCompatImageView) view.findViewById(2131363277);
        this.nameView = (TextView) view.findViewById(2131363971);
        this.checkBox = (CheckBox) view.findViewById(2131363970);
        // Mode 0 makes the shared listener treat its target as this holder.
        this.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        view.setOnClickListener(this);
        // Outside "default" mode the name and icon are tinted with textColor and the checkbox
        // drawable is swapped, but only when the adapter's labels object is present as a
        // StorageActivity.
        if (!"default".equals((String) adapter.modeData)) {
            StorageActivity activity = (StorageActivity) this.adapter.labels;
            if (activity != null) {
                this.nameView.setTextColor(this.adapter.textColor);
                iconView.setColorFilter(this.adapter.textColor);
                this.checkBox.setButtonDrawable(activity.getResources().getDrawable(2131231255));
            }
        }
    }

    @Override
    public final void onClick(View view) {
        StorageActivity activity = (StorageActivity) this.adapter.assetManager;
        if (activity != null) {
            int position = getAbsoluteAdapterPosition();
            ArrayList container = activity.subPaths;
            // The position must fall inside subPaths; a row without a position (-1), or one past
            // the end of the list, is ignored.
            if (container != null && position >= 0) {
                if (position < container.size()) {
                    activity.currentPath = activity.subPaths.get(position);
                    // currentPath is set first because history, breadcrumb, loading and the label
                    // below all read it.
                    activity.pathHistory.add(activity.currentPath);
                    int depth = activity.depth + 1;
                    activity.depth = depth;
                    activity.pathAdapter.setPath(activity.currentPath);
                    activity.pathListView.smoothScrollToPosition(depth);
                    activity.loadDirectory(activity.currentPath);
                    TextView textView = activity.pathTextView;
                    String currentPath = activity.currentPath;
                    // The shown path swaps the external storage root for /sdcard; e.g. if the root
                    // is /storage/emulated/0, then /storage/emulated/0/DCIM is shown as
                    // /sdcard/DCIM.
                    textView.setText(currentPath.replace(
                            Environment.getExternalStorageDirectory().getAbsolutePath(), "/sdcard"));
                }
            }
        }
    }
}
