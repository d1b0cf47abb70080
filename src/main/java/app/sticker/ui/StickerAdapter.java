/*
 * Adapter for shop item grids in three modes fixed at construction: 0 binds StickerItem rows to
 * StickerViewHolder, 1 binds PosterStickerItem rows to StickerPosterHolder, and any other value
 * binds SplicingStickerItem rows to StickerSplicingHolder. inflater and glide must be set before
 * rows are created and bound, since both are used without null checks. Download code pushes
 * progress through the three update methods, which copy values onto the stored item and request a
 * rebind. Binding picks which overlay views show from the item's status, showProgress and
 * downloadState, then loads the thumbnail with the shared request builder.
 */
package app.sticker.ui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.fenvaro.lib.photos.stickershop.R;

import java.util.ArrayList;

import model.PosterStickerItem;
import model.SplicingStickerItem;
import model.StickerItem;
import license.LicenseManager;

public final class StickerAdapter extends RecyclerView.Adapter {

    /**
     * Mode; every switch here reads it, never the RecyclerView view-type argument.
     */
    public final int viewType;

    /**
     * Inflates every row, so it must be set before the first holder is created.
     */
    public LayoutInflater inflater;
    /**
     * Element class must match the mode or binding throws ClassCastException; null yields zero
     * rows.
     */
    public ArrayList items;
    /**
     * Shared request builder used for every thumbnail load during binding.
     */
    public RequestBuilder glide;
    /**
     * StickerViewHolder casts this to BackgroundShopFragment when a row is clicked.
     */
    public Fragment fragment;
    /**
     * When false, rows with status 1 hide every progress and download overlay view.
     */
    public boolean showProgress;

    public StickerAdapter(int viewType) {
        this.viewType = viewType;
    }

    /**
     * A null list or a position at or past the end is ignored; callers must still pass a
     * non-negative position.
     */
    public void updateStickerItem(StickerItem stickerItem, int position) {
        // Only progress and downloadState are copied; the stored item must already be a
        // StickerItem.
        if (items != null && position < items.size()) {
            ((StickerItem) items.get(position)).progress = stickerItem.progress;
            ((StickerItem) items.get(position)).downloadState = stickerItem.downloadState;
            // Only the two-argument onBindViewHolder is overridden, and the default three-argument
            // version delegates to it, so the payload still rebinds the whole row.
            notifyItemChanged(position, R.id.cpvProgress);
        }
    }

    /**
     * Used for mode 1 lists; the cast fails if items hold another class.
     */
    public void updateBackgroundItem(PosterStickerItem backgroundItem, int position) {
        // Only progress and downloadState are copied; the stored item must be a
        // PosterStickerItem.
        if (items != null && position < items.size()) {
            ((PosterStickerItem) items.get(position)).progress = backgroundItem.progress;
            ((PosterStickerItem) items.get(position)).downloadState = backgroundItem.downloadState;
            // Same guard and full-row rebind as updateStickerItem.
            notifyItemChanged(position, R.id.cpvProgress);
        }
    }

    /**
     * Used for splicing lists, where the same cast rule applies.
     */
    public void updateItem(SplicingStickerItem splicingStickerItem, int position) {
        // Only progress and downloadState are copied; the stored item must be a
        // SplicingStickerItem.
        if (items != null && position < items.size()) {
            ((SplicingStickerItem) items.get(position)).progress = splicingStickerItem.progress;
            ((SplicingStickerItem) items.get(position)).downloadState = splicingStickerItem.downloadState;
            notifyItemChanged(position, R.id.cpvProgress);
        }
    }

    @Override
    public int getItemCount() {
        // All three branches return the same count.
        switch (viewType) {
            case 0: {

                return items != null ? items.size() : 0;
            }
            case 1: {

                return items != null ? items.size() : 0;
            }
            default: {

                return items != null ? items.size() : 0;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a recycled holder can only
        // be reused for the same position; with 30 items there are 30 view types.
        switch (viewType) {
            case 0: {

                return position;
            }
            case 1: {

                return position;
            }
            default: {

                return position;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The viewType parameter here is that position and goes unused. Mode 1 and the default
        // mode inflate the same layout but wrap it in different holder classes.
        switch (this.viewType) {
            case 0: {

                View view = inflater.inflate(2131558913, parent, false);
                return new StickerViewHolder(this, view);
            }
            case 1: {

                View view = inflater.inflate(2131558915, parent, false);
                // Poster rows get StickerPosterHolder, whose container, progressView, titleView,
                // actionIcon and thumbnail are set during binding.
                return new StickerPosterHolder(this, view);
            }
            default: {

                View view = inflater.inflate(2131558915, parent, false);
                return new StickerSplicingHolder(this, view);
            }
        }
    }

    // Status 0 and 2 show the item without download state; status 1 shows the download state.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 0: {
                StickerViewHolder viewHolder = (StickerViewHolder) holder;
                StickerItem item = (StickerItem) items.get(position);
                // A null entry skips binding and leaves the views as inflated.
                if (item != null) {

                    int status = item.status;
                    // This remote path is built from the base URL and thumbPath. Only status 1
                    // uses it; statuses 0 and 2 load localPath.
                    String path = LicenseManager.getBaseUrl() + item.thumbPath;
                    // Statuses 0 and 2 are handled identically; any status outside 0, 1 and 2
                    // changes no views and loads no image.
                    if (status == 2) {

                        viewHolder.percentView.setVisibility(View.GONE);
                        viewHolder.downloadView.setVisibility(View.GONE);
                        viewHolder.progressView.setVisibility(View.GONE);
                        glide.load(item.localPath).into(viewHolder.thumbView);
                    } else if (status == 0) {

                        viewHolder.percentView.setVisibility(View.GONE);
                        viewHolder.downloadView.setVisibility(View.GONE);
                        viewHolder.progressView.setVisibility(View.GONE);
                        glide.load(item.localPath).into(viewHolder.thumbView);
                    } else {

                        if (status == 1) {

                            // With showProgress on, downloadView shows whatever the downloadState.
                            // Progress and percent show only while downloadState is 1, so progress
                            // 45 reads "45%".
                            if (showProgress) {

                                if (item.downloadState == 1) {

                                    int progress = item.progress;
                                    viewHolder.progressView.setProgress(progress);
                                    viewHolder.percentView.setText(progress + "%");
                                    viewHolder.progressView.setVisibility(View.VISIBLE);
                                    viewHolder.percentView.setVisibility(View.VISIBLE);
                                } else {

                                    viewHolder.percentView.setVisibility(View.GONE);
                                    viewHolder.progressView.setVisibility(View.GONE);
                                }
                                viewHolder.downloadView.setVisibility(View.VISIBLE);
                            } else {

                                viewHolder.percentView.setVisibility(View.GONE);
                                viewHolder.progressView.setVisibility(View.GONE);
                                viewHolder.downloadView.setVisibility(View.GONE);
                            }
                            // The remote thumbnail loads for status 1 whether or not showProgress
                            // is set.
                            glide.load(path).into(viewHolder.thumbView);
                        }
                    }
                }
                break;
            }
            case 1: {
                StickerPosterHolder viewHolder = (StickerPosterHolder) holder;
                PosterStickerItem holderItem = (PosterStickerItem) items.get(position);
                if (holderItem != null) {

                    int status = holderItem.status;
                    // Posters use imagePath and load the remote image for every status from 0 to
                    // 2, unlike stickers, which use localPath for 0 and 2.
                    String path = LicenseManager.getBaseUrl() + holderItem.imagePath;
                    Log.e("FreeBackgroundAdapter", "");
                    if (status == 2) {

                        // Hiding the container also hides its overlay children, so they are not
                        // reset here.
                        viewHolder.container.setVisibility(View.GONE);
                        glide.load(path).into(viewHolder.thumbnail);
                    } else if (status == 0) {

                        viewHolder.container.setVisibility(View.GONE);
                        glide.load(path).into(viewHolder.thumbnail);
                    } else {

                        if (status == 1) {

                            // For status 1 the overlay container is shown; its children are then
                            // set by showProgress and downloadState.
                            viewHolder.container.setVisibility(View.VISIBLE);
                            int progress = holderItem.progress;
                            if (showProgress) {

                                // downloadState 1 shows progress and percent and hides the action
                                // icon; any other value shows only the action icon.
                                if (holderItem.downloadState == 1) {

                                    viewHolder.progressView.setProgress(progress);
                                    viewHolder.titleView.setText(progress + "%");
                                    viewHolder.progressView.setVisibility(View.VISIBLE);
                                    viewHolder.titleView.setVisibility(View.VISIBLE);
                                    viewHolder.actionIcon.setVisibility(View.GONE);
                                } else {

                                    viewHolder.titleView.setVisibility(View.GONE);
                                    viewHolder.progressView.setVisibility(View.GONE);
                                    viewHolder.actionIcon.setVisibility(View.VISIBLE);
                                }
                            } else {

                                viewHolder.titleView.setVisibility(View.GONE);
                                viewHolder.actionIcon.setVisibility(View.GONE);
                                viewHolder.progressView.setVisibility(View.GONE);
                            }
                            glide.load(path).into(viewHolder.thumbnail);

                        }
                    }
                }
                break;
            }
            default: {
                // Splicing rows follow the poster overlay rules and add a badge.
                StickerSplicingHolder viewHolder = (StickerSplicingHolder) holder;
                SplicingStickerItem item = (SplicingStickerItem) items.get(position);
                if (item != null) {

                    int status = item.status;
                    // Same remote imagePath rule as posters.
                    String path = LicenseManager.getBaseUrl() + item.imagePath;
                    if (status == 2) {

                        viewHolder.container.setVisibility(View.GONE);
                        glide.load(path).into(viewHolder.thumbnail);
                    } else if (status == 0) {

                        viewHolder.container.setVisibility(View.GONE);
                        glide.load(path).into(viewHolder.thumbnail);
                    } else {

                        if (status == 1) {

                            viewHolder.container.setVisibility(View.VISIBLE);

                            int progress = item.progress;
                            // Same rules as the poster case: the overlay children depend on
                            // showProgress and downloadState.
                            if (showProgress) {

                                if (item.downloadState == 1) {

                                    viewHolder.progressView.setProgress(progress);
                                    viewHolder.titleView.setText(progress + "%");
                                    viewHolder.progressView.setVisibility(View.VISIBLE);
                                    viewHolder.titleView.setVisibility(View.VISIBLE);
                                    viewHolder.actionIcon.setVisibility(View.GONE);
                                } else {

                                    viewHolder.titleView.setVisibility(View.GONE);
                                    viewHolder.progressView.setVisibility(View.GONE);
                                    viewHolder.actionIcon.setVisibility(View.VISIBLE);
                                }
                            } else {

                                viewHolder.titleView.setVisibility(View.GONE);
                                viewHolder.actionIcon.setVisibility(View.GONE);
                                viewHolder.progressView.setVisibility(View.GONE);
                            }
                            glide.load(path).into(viewHolder.thumbnail);
                        }
                    }
                    // Badge visibility is set for every non-null item regardless of status, unlike
                    // the other overlays.
                    if (item.showBadge) {

                        viewHolder.badgeIcon.setVisibility(View.VISIBLE);
                    } else {

                        viewHolder.badgeIcon.setVisibility(View.GONE);
                    }
                }

                break;
            }
        }
    }
}
