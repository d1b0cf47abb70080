/*
 * Handles taps on a background-category row. The tapped position becomes the category selection in
 * both BackgroundEditFragment and its collage adapter, and the category and item indices are
 * copied into the activity's EditorState. The style adapter is then refilled with the colour list
 * of the ColorItem whose categoryId matches the chosen group's name. The fragment is reached
 * through the CollageAdapter's listener, so a click does nothing while that listener is null.
 */
package app.editor.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.model.EditorState;
import app.image.holder.ColorItem;

import background.CategoryEntry;

import collage.CollageAdapter;

import groups.BackgroundGroup;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.BackgroundEditFragment;
import com.fenvaro.lib.photos.editor.widget.BorderImageView;

import java.util.Iterator;
import java.util.List;

import host.EditorHost;

public final class BackgroundCategoryViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    public final CollageAdapter adapter;
    public final AppCompatImageView iconView;
    public final BorderImageView borderView;
    public BackgroundCategoryViewHolder(CollageAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.iconView = (AppCompatImageView) view.findViewById(2131362411);
        this.borderView = (BorderImageView) view.findViewById(2131362412);
        view.setOnClickListener(this);
    }
    @Override
    public final void onClick(View view) {
        // getBindingAdapterPosition returns NO_POSITION when the holder has no current position in
        // this adapter; the click is dropped then, because the index would match no group.
        int newSelectedIndex = this.getBindingAdapterPosition();
        if (newSelectedIndex == RecyclerView.NO_POSITION) {
            return;
        }
        BackgroundEditFragment fragment = (BackgroundEditFragment) this.adapter.getListener();
        if (fragment != null) {
            fragment.setCustomImage(false);
            fragment.setShowColor(false);
            // selectPosition is set here before the EditorState copy below, which reads it back;
            // pageSelectPosition keeps whatever item index the fragment last recorded.
            fragment.selectPosition = newSelectedIndex;
            CollageAdapter collageAdapter = fragment.getCollageAdapter();
            if (collageAdapter != null) {
                collageAdapter.selectItem(newSelectedIndex);
            }
            fragment.showColorPanel(false);
            EditorHost editorHost = fragment.getEditorHost();
            if (editorHost != null) {
                int selectPosition = fragment.selectPosition;
                int pageSelectPosition = fragment.pageSelectPosition;
                PhotoEditorActivity activity = (PhotoEditorActivity) editorHost;
                EditorState editorState = activity.editorState;
                if (editorState != null) {
                    editorState.backgroundCategoryIndex = selectPosition;
                    editorState.backgroundItemIndex = pageSelectPosition;
                }
            }
            // The tapped index goes straight into the group list, so category rows and groups must
            // share the same order; e.g. a tap on row 2 names the group at index 2.
            List itemList = fragment.getBackgroundGroups();
            if (itemList != null && itemList.size() > 0) {
                fragment.selectedId = ((BackgroundGroup) itemList.get(newSelectedIndex)).name;
                // Linear search for the first ColorItem whose categoryId equals the selected group
                // name; if none matches, the method returns without touching the style adapter.
                Iterator iterator = fragment.colorItems.iterator();
                ColorItem colorItem;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    colorItem = (ColorItem) iterator.next();
                } while (!colorItem.categoryId.equals(fragment.selectedId));
                StyleListAdapter colorAdapter = fragment.getStyleAdapter();
                List colorList = colorItem.colors;
                // The style list shows that category's colours with its stored selectedIndex,
                // which TemplateViewHolder sets to -1 for every category but the selected one.
                colorAdapter.setItems(colorItem.selectedIndex, colorList);
            }
        }
    }
}
