/*
 * Shows a row of text labels, each a quarter of the screen wide, and marks one as selected with
 * its own background. The style string picks the colors and the unselected background: "white"
 * loads title and background colors, while other styles leave both at 0. Selection changes come
 * either from setSelectedIndex or from taps handled in the label holder, which also notifies the
 * listener.
 */
package app.editor.adapter;

import com.fenvaro.lib.photos.editor.R;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import app.image.holder.LabelItem;

import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity;

import java.util.ArrayList;

public final class LabelAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    public final ArrayList items;
    public final int itemWidth;
    public final String style;

    public int selectedIndex = 0;
    public int previousSelected;

    public LabelSelectListener selectListener;
    public int backgroundColor;
    public int textColor;

    public LabelAdapter(EditorSettingActivity activity, ArrayList items, String style) {
        this.style = style;
        this.inflater = LayoutInflater.from(activity);

        // Calculate item width — quarter of screen width
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // For example, a display 1080 px wide gives tiles 270 px wide.
        this.itemWidth = metrics.widthPixels / 4;

        this.items = items;

        if ("white".equals(style)) {
            this.textColor     = activity.getResources().getColor(R.color.editor_title_color);
            this.backgroundColor = activity.getResources().getColor(R.color.editor_bg_color_white);
        }
    }

    public final void setSelectedIndex(int index) {
        // Both indexes are overwritten, so the old selected row is no longer known and the whole
        // list is redrawn.
        previousSelected = selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // A null list shows no labels.
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LabelViewHolder vh = (LabelViewHolder) holder;
        vh.label.setText(((LabelItem) items.get(position)).getText());

        // The selected background takes precedence over the style's default one.
        if (position == selectedIndex) {
            vh.label.setBackgroundResource(R.drawable.editor_shape_selected_label_bg_bg);
        } else if ("white".equals(style)) {
            vh.label.setBackgroundResource(R.drawable.editor_shape_default_label_white_bg);
        } else {
            vh.label.setBackgroundResource(R.drawable.editor_shape_default_label_bg);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LabelViewHolder(this,
                inflater.inflate(R.layout.editor_thumbnail_item, parent, false));
    }
}
