/*
 * Binds a strip of stencil thumbnails whose look depends on each item's status. Status 1 loads the
 * thumbnail from the server under "photolib/" and shows a download icon, plus a percentage while
 * its downloadState is 1. Status 0 or 2 loads from the server when the network is up and from the
 * local path otherwise, with both overlays hidden. The selected row, held in selectedIndex, shows
 * an indicator, and highlight moves it by redrawing only the two rows involved.
 */
package app.editor.adapter;

import com.fenvaro.lib.photos.editor.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.download.CutoutStencil;
import util.ShopUtils;

import java.util.ArrayList;

/**
 * Adapts a list of thumbnail tiles into a strip. Downloadable items show a
 * download icon and, while downloading, their progress.
 */
public final class CutoutStencilAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public ArrayList items;
    public int selectedIndex;
    /**
     * Glide request builder reused for every thumbnail; each bind loads into the holder's image
     * view, replacing what a recycled view showed.
     */
    public com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> glideManager;
    public Context context;
    public int pendingIndex;
    public int pendingCount;
    public boolean selectionEnabled;
    public com.fenvaro.lib.photos.editor.view.CutoutBackgroundFragment selectionListener;
    /** The tiles' corner radius, which the stencil tool rounds its Glide request by. */
    public int radius;

    @Override
    public final int getItemCount() {
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index;

        CutoutStencilHolder stencilHolder = (CutoutStencilHolder) holder;
        index = position;
        if (index != -1) {
            CutoutStencil item = (CutoutStencil) items.get(index);
            // For any status other than 0, 1 or 2, the image and overlays keep whatever the holder
            // last showed.
            if (item.status == 1) {
                glideManager.load(license.LicenseManager.getBaseUrl() + "photolib/" + item.cutoutThumbPath).into(stencilHolder.imageView);
                stencilHolder.downloadIcon.setVisibility(View.VISIBLE);

                if (item.downloadState == 1) {
                    stencilHolder.progressText.setVisibility(View.VISIBLE);
                    // Progress is shown as a whole percentage, so 42 becomes "42%".
                    stencilHolder.progressText.setText(item.progress + "%");
                } else {
                    stencilHolder.progressText.setVisibility(View.GONE);
                }
            } else if (item.status == 2 || item.status == 0) {
                // Online: load from the server; offline: fall back to the local copy
                if (ShopUtils.isNetworkAvailable(context)) {
                    glideManager.load(license.LicenseManager.getBaseUrl() + "photolib/" + item.cutoutThumbPath).into(stencilHolder.imageView);
                } else {
                    glideManager.load(item.cutoutThumbLocalPath).into(stencilHolder.imageView);
                }

                stencilHolder.downloadIcon.setVisibility(View.GONE);
                stencilHolder.progressText.setVisibility(View.GONE);
            }

            // Checked for every status so a recycled holder does not keep a stale indicator.
            if (index == this.selectedIndex) {
                stencilHolder.selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                stencilHolder.selectedIndicator.setVisibility(View.GONE);
            }
        }
    }

    /** Moves the selection to position, redrawing the row it leaves and the one it takes. */
    public final void highlight(int position) {
        int previous = selectedIndex;
        selectedIndex = position;
        // If position equals the old selection, the same row is simply redrawn twice. Example:
        // with selection 3, highlight(7) redraws rows 3 and 7.
        notifyItemChanged(previous);
        notifyItemChanged(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CutoutStencilHolder(this,
                this.inflater.inflate(R.layout.feature_shape_thumbnail_item, parent, false));
    }
}
