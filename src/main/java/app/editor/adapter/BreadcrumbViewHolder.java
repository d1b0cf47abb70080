/*
 * Row for one path segment in a breadcrumb list. Tapping it rebuilds the absolute path from the
 * first segment up to this one. Unless that path is already current or is one of the two storage
 * roots, it is opened in StorageActivity. Text and icon colours are set once at creation from the
 * adapter's colour mode.
 */
package app.editor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ShapeHideListener;
import app.ui.list.MakeupAdapter;

import com.fenvaro.lib.photos.editor.activity.StorageActivity;

import java.util.List;

public final class BreadcrumbViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    public final MakeupAdapter adapter;
    public final TextView nameView;
    public final ImageView iconView;

    public BreadcrumbViewHolder(MakeupAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.nameView = (TextView) view.findViewById(2131364150);
        this.iconView = (ImageView) view.findViewById(2131363261);
        this.nameView.setOnClickListener(this);
        // Any mode other than "default" tints both text and icon with the adapter's selectedIndex
        // value used as a colour; "default" only makes the text white, since -1 as an ARGB int is
        // opaque white.
        if (!"default".equals((String) this.adapter.getColors())) {
            this.nameView.setTextColor(this.adapter.selectedIndex);
            this.iconView.setColorFilter(this.adapter.selectedIndex);
        } else {
            this.nameView.setTextColor(-1);
        }
    }

    @Override
    public final void onClick(View view) {
        MakeupAdapter adapter = this.adapter;
        // The subList end is exclusive, so +1 keeps this segment; e.g. segments [storage,
        // emulated, 0] with a tap on position 1 give /storage/emulated.
        List segments = ((List) adapter.getItems()).subList(0, this.getAbsoluteAdapterPosition() + 1);
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < segments.size(); ++i) {
            builder.append("/");
            builder.append((String) segments.get(i));
        }

        String path = builder.toString();
        // Nothing happens when the path equals the adapter's helper value or is /storage or
        // /storage/emulated; those are never opened from here.
        if (!path.equals((String) adapter.getHelper())) {
            if (!"/storage/emulated".equals(path)) {
                if (!"/storage".equals(path)) {
                    adapter.setPath(path);
                    ShapeHideListener listener = (ShapeHideListener) adapter.getHost();
                    if (listener != null) {
                        StorageActivity activity = (StorageActivity) listener.target;
                        activity.currentPath = path;
                        // The new path is pushed onto history and depth grows by one. The
                        // breadcrumb list then scrolls to the new depth before the directory is
                        // loaded.
                        activity.pathHistory.add(path);
                        int depth = activity.depth + 1;
                        activity.depth = depth;
                        activity.pathListView.smoothScrollToPosition(depth);
                        activity.loadDirectory(activity.currentPath);
                    }
                }
            }
        }
    }
}
