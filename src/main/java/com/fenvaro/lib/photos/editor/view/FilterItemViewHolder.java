/*
 * Holds one crop-ratio thumbnail in CropFragment's ratio list and applies that ratio when it is
 * tapped. A tap marks the row as selected in the fragment's EditorOptionAdapter and pushes the
 * ratio into the editor activity's CropControllerView. It then rebuilds the fragment's CropState
 * from the controller's new rects, hands that state to the image layer and the controller, and
 * redraws the new and previous rows.
 */
package com.fenvaro.lib.photos.editor.view;

import android.view.View;
import android.widget.ImageView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.widget.CropControllerView;

import java.util.ArrayList;

import app.editor.adapter.EditorOptionAdapter;
import cropwindow.CropRatio;
import app.model.CropState;
import app.editor.layer.SingleImageLayer;
import app.image.holder.CropRatioItem;
import host.EditorHost;
import app.editor.layer.BaseLayer;
import theme.ThemeStyle;

public final class FilterItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView imageView;
    public final CropFragment owner;

    public FilterItemViewHolder(CropFragment owner, View parent) {
        super(parent);
        this.owner = owner;
        imageView = parent.findViewById(R.id.ratio_thumbnail);
        imageView.setOnClickListener(this);
        // Only non-default themes get the category background; the default theme keeps the
        // layout's own.
        if (owner.theme != ThemeStyle.DEFAULT) {
            imageView.setBackgroundResource(R.drawable.crop_category_bg);
        }
    }

    @Override
    public final void onClick(View v) {
        int position = getBindingAdapterPosition();
        // NO_POSITION means the holder no longer maps to an adapter item, so the tap is dropped.
        if (position != androidx.recyclerview.widget.RecyclerView.NO_POSITION) {

            EditorOptionAdapter adapter = owner.ratioAdapter;
            if (adapter == null) {
                return;
            }

            CropFragment fragment = (CropFragment)adapter.host;
            // data is read as a list of CropRatioItem. The position comes from the binding
            // adapter, so it indexes the same list that bound this row.
            CropRatio ratio = ((CropRatioItem)((ArrayList)adapter.data).get(position)).ratio;
            adapter.selectedIndex = position;

            EditorHost mHost = fragment.host;
            if (mHost != null) {
                CropControllerView editorController = ((PhotoEditorActivity)mHost).cropControllerView;
                if (editorController != null) {
                    // The order matters: applyRatio runs before cropData.updateRects reads the
                    // controller's view bounds and crop frame bounds.
                    editorController.applyRatio(ratio);
                    CropState result = fragment.cropData;
                    // fragment.cropData is updated in place, and that same object is stored in the
                    // controller and passed to applyCropState, so the fragment and the controller
                    // share one instance.
                    result.updateRects(editorController.imageRect, editorController.cropWindow.rect);
                    BaseLayer layer = editorController.imageLayer;
                    // The crop bitmap is updated only when an image layer exists, but the state is
                    // still stored in the controller either way.
                    if (layer != null) {
                        ((SingleImageLayer)layer).setCropBitmap(result);
                    }

                    editorController.cropState = result;
                    editorController.applyCropState(fragment.cropData);
                }


            }

            // Both rows are redrawn even when the host or controller is null, so the highlight
            // moves whether or not the crop changed.
            adapter.notifyItemChanged(adapter.selectedIndex);
            adapter.notifyItemChanged(adapter.previousIndex);
            return;
        }
    }
}
