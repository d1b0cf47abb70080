/*
 * Row holder for a MakeupAdapter menu whose first three rows call PhotoEditorActivity through the
 * StickerFragment that getColors returns. Each branch first hides the menu. Row 0 then calls
 * openGallery, row 1 openCamera and row 2 openBlankCanvas; other rows do nothing.
 */
package app.editor.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.view.StickerFragment;

import app.editor2.EditorController;
import app.ui.list.MakeupAdapter;

public final class StickerMenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final MakeupAdapter host;
    public final AppCompatImageView icon;
    public final AppCompatTextView label;
    public final LinearLayoutCompat container;

    public StickerMenuViewHolder(MakeupAdapter host, View itemView) {
        super(itemView);
        this.host = host;
        this.icon = (AppCompatImageView) itemView.findViewById(2131362781);
        this.label = (AppCompatTextView) itemView.findViewById(2131362782);
        this.container = (LinearLayoutCompat) itemView.findViewById(R.id.ll_container);
        // Only the ll_container view has the click listener, so onClick checks for that id.
        this.container.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.ll_container) {
            return;
        }
        int idx = getBindingAdapterPosition();
        if (idx == RecyclerView.NO_POSITION) return;
        // The result of getColors is cast to StickerFragment. A null result ends the tap.
        StickerFragment fragment = (StickerFragment) this.host.getColors();
        if (fragment == null) return;

        if (idx == 0) {
            EditorController ctrl = fragment.editorSettings;
            // Each branch needs the fragment's EditorController; without it, the tap is dropped.
            if (ctrl == null) return;
            int id = PhotoEditorActivity.sharedState;
            // setMenuVisible(false) runs before the action in all three branches.
            ctrl.activity.setMenuVisible(false);
            ctrl.activity.openGallery(null);
            return;
        }
        if (idx == 1) {
            EditorController ctrl = fragment.editorSettings;
            if (ctrl == null) return;
            int id = PhotoEditorActivity.sharedState;
            ctrl.activity.setMenuVisible(false);
            PhotoEditorActivity.openCamera(ctrl.activity);
            return;
        }
        // Positions above 2 end here with no action.
        if (idx != 2) return;
        EditorController ctrl = fragment.editorSettings;
        if (ctrl == null) return;
        int id = PhotoEditorActivity.sharedState;
        ctrl.activity.setMenuVisible(false);
        ctrl.activity.openBlankCanvas();
    }
}
