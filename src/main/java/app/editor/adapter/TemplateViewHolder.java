/*
 * Row for one background image in a StyleListAdapter. A tap makes it the selected item and turns
 * off the fragment's custom colour and image modes. It stores the category and item indices in
 * EditorState and records the pick in the matching ColorItem, clearing it in all others. Finally
 * it hands the chosen BackgroundImage to PhotoEditorActivity.
 */
package app.editor.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.model.EditorState;
import app.image.holder.ColorItem;

import mediasource.BackgroundImage;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.BackgroundEditFragment;
import com.fenvaro.lib.photos.editor.widget.BorderImageView;

import java.util.List;

import host.EditorHost;

public final class TemplateViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    public final StyleListAdapter adapter;
    public final BorderImageView borderView;
    public final AppCompatImageView iconView;

    public TemplateViewHolder(StyleListAdapter adapter, View colorView) {
        super(colorView);
        this.adapter = adapter;
        this.iconView = (AppCompatImageView) colorView.findViewById(2131362409);
        this.borderView = (BorderImageView) colorView.findViewById(2131362410);
        colorView.setOnClickListener(this);
    }


    @Override
    public final void onClick(View view) {
        int position = this.getAbsoluteAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        StyleListAdapter adapter = this.adapter;
        BackgroundEditFragment fragment = (BackgroundEditFragment) adapter.style;
        if (fragment != null) {
            // defaultColor briefly holds the old selection so both rows can be rebound; e.g.
            // moving from 2 to 6 rebinds 6 and then 2.
            adapter.defaultColor = adapter.selectedIndex;
            adapter.selectedIndex = position;
            adapter.notifyItemChanged(position);
            adapter.notifyItemChanged(adapter.defaultColor);
            ((BackgroundEditFragment) adapter.style).setShowColor(false);
            fragment.setCustomImage(false);
            fragment.setCustomColor(false);
            fragment.pageSelectPosition = position;
            EditorHost host = fragment.getEditorHost();
            if (host != null) {
                int selectPosition = fragment.selectPosition;
                EditorState editorState = ((PhotoEditorActivity) host).editorState;
                if (editorState != null) {
                    editorState.backgroundCategoryIndex = selectPosition;
                    editorState.backgroundItemIndex = position;
                }
            }
            // Only the ColorItem for fragment.selectedId keeps the position; all others get -1, so
            // other categories show no selection. BackgroundCategoryViewHolder passes these values
            // back into this adapter when a category is picked.
            List colorItems = (List) fragment.colorItems;
            int count = colorItems.size();
            for (int i = 0; i < count; ++i) {
                ColorItem colorItem = (ColorItem) colorItems.get(i);
                if (colorItem.categoryId.equals(fragment.selectedId)) {
                    colorItem.selectedIndex = position;
                } else {
                    colorItem.selectedIndex = -1;
                }
            }
            // adapter.items shares indices with the rows; the entry goes to the activity stored as
            // imageSourceListener.
            BackgroundImage entry = (BackgroundImage) adapter.items.get(position);
            ((PhotoEditorActivity) adapter.imageSourceListener).selectBackground(entry);
        }
    }

}
