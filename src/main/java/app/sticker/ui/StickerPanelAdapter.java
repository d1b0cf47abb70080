/*
 * Backs two RecyclerView lists, chosen by the constructor and stored in viewType. With the
 * no-argument constructor, data holds an ArrayList of StickerFile, payload holds a style string,
 * and selectedIndex is used as a tint color for the first tile. With the fragment constructor,
 * data holds the Context, payload holds the StickerGroup rows, and selectedIndex marks the
 * highlighted row. Images load through one shared Glide RequestBuilder. setItems and
 * setSelectedIndex change state and notify RecyclerView, so onBindViewHolder redraws the affected
 * rows.
 */
package app.sticker.ui;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import model.StickerGroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.StickerPanelFragment;
import app.sticker.StickerViewHolder;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.List;

import license.LicenseManager;

import options.ImageOptions;

import storage.StickerFile;

public final class StickerPanelAdapter extends RecyclerView.Adapter {
    public int selectedIndex;
    // 0: saved stickers shown by StickerEditHolder, 1: sticker groups shown by StickerViewHolder
    public final int viewType;
    /**
     * The click code of type 0 holders casts this host to StickerGridFragment, and type 1 binding
     * casts it to StickerPanelFragment.
     */
    public Fragment host;
    public Object data;
    public LayoutInflater inflater;
    public Object payload;
    public RequestBuilder glide;

    public StickerPanelAdapter() {
        super();
        this.viewType = 0;
    }

    public StickerPanelAdapter(StickerPanelFragment fragment, Context context, RequestManager requestManager, List list) {
        super();
        this.viewType = 1;
        this.host = fragment;
        this.data = context;
        this.inflater = LayoutInflater.from(context);
        this.payload = list;
        // One builder serves every thumbnail: it shows a fixed drawable on error, lets Glide pick
        // the disk cache strategy, and applies ImageOptions.create().
        this.glide = ((RequestBuilder)((RequestBuilder)requestManager.as(Drawable.class).error(2131755518)).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).apply(ImageOptions.create());
        // In the group list, row 1 starts highlighted.
        this.selectedIndex = 1;
    }

    public void setItems(List items) {
        // A null list is ignored; otherwise the items are copied into data in place, so data must
        // already be an ArrayList.
        if (items != null) {
            ((ArrayList) this.data).clear();
            ((ArrayList) this.data).addAll(items);
            this.notifyDataSetChanged();
        }
    }

    public void setSelectedIndex(int index) {
        // Both the old and the new row are notified, so one loses the highlight and the other
        // gains it; moving from 1 to 3, for example, redraws rows 1 and 3. Nothing happens only
        // when index equals the current value and is at least getItemCount() - 1.
        if (this.selectedIndex != index || index < this.getItemCount() - 1) {
            int i = this.selectedIndex;
            this.selectedIndex = index;
            this.notifyItemChanged(i);
            this.notifyItemChanged(this.selectedIndex);
        }

    }

    @Override
    public final int getItemCount() {
        switch(this.viewType) {
            case 0:
                List items = (ArrayList)this.data;
                // An empty list and a null list both count as 0.
                return items != null && ((ArrayList)items).size() > 0 ? ((ArrayList) items).size() : 0;
            default:
                items = (List)this.payload;
                return items != null ? items.size() : 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerGroup stickerGroup;
        AppCompatImageView thumbnail;
        int type;
        StickerPanelAdapter adapter;
        switch (viewType) {
            case 0:
                StickerEditHolder holder2 = (StickerEditHolder) holder;
                StickerFile stickerFile = ((ArrayList<StickerFile>) this.data).get(position);
                RequestBuilder glide = this.glide;
                boolean sen;
                ImageView imageView;
                int iconRes;
                View imageView2;
                // The first tile is drawn into imageView from a resource, and every other tile
                // shows its saved file in selectIcon.
                if (position == 0) {
                    holder2.imageView.setVisibility(View.VISIBLE);
                    holder2.selectIcon.setVisibility(View.GONE);
                    sen = stickerFile.selected;
                    imageView = holder2.imageView;
                    // When the first entry is selected, one of two fixed drawables is shown
                    // depending on whether payload is "default", and the non-default one also
                    // drops any tint.
                    if (sen) {
                        if (!"default".equals((String) this.payload)) {
                            imageView.clearColorFilter();
                            glide.load(2131755308).into(imageView);
                        } else {
                            glide.load(2131755169).into(imageView);
                        }
                    } else if (!"default".equals((String) this.payload)) {
                        // Outside the "default" style the icon is tinted, with selectedIndex
                        // passed as the color.
                        imageView.setColorFilter(this.selectedIndex);
                        iconRes = stickerFile.iconRes;
                        glide.load(iconRes).into(imageView);
                    } else {
                        iconRes = stickerFile.iconRes;
                        glide.load(iconRes).into(imageView);
                    }
                } else {
                    holder2.selectIcon.setVisibility(View.VISIBLE);
                    holder2.imageView.setVisibility(View.GONE);
                    glide.load(stickerFile.path).into(holder2.selectIcon);
                }

                // The delete icon shows only on selected tiles after the first, so the first tile
                // can never be deleted.
                if (stickerFile.selected && position != 0) {
                    holder2.deleteIcon.setVisibility(View.VISIBLE);
                } else {
                    holder2.deleteIcon.setVisibility(View.GONE);
                }
                break;
            default:
                StickerViewHolder holder3 = (StickerViewHolder)holder;
                if (position != -1) {
                    if ((List)holder3.adapter.payload != null) {
                        imageView2 = holder3.moreButton;
                        // Row 0 shows only moreButton and loads no thumbnail. Other rows hide it
                        // and load their group's image.
                        if (position == 0) {
                            imageView2.setVisibility(View.VISIBLE);
                        } else {
                            imageView2.setVisibility(View.GONE);
                            stickerGroup = (StickerGroup) ((List) holder3.adapter.payload).get(position);
                            if (stickerGroup != null) {
                                type = stickerGroup.type;
                                glide = holder3.adapter.glide;
                                thumbnail = holder3.imageView;
                                // For type 1 groups the url is loaded when set, otherwise
                                // LicenseManager.getBaseUrl() followed by path. Type 0 loads path
                                // directly, and any other type loads nothing.
                                if (type == 1) {
                                    String url = stickerGroup.url;
                                    if (!TextUtils.isEmpty(url)) {
                                        glide.load(url).into(thumbnail);
                                    } else {
                                        glide.load(LicenseManager.getBaseUrl() + stickerGroup.path).into(thumbnail);
                                    }
                                } else if (type == 0) {
                                    glide.load(stickerGroup.path).into(thumbnail);
                                }
                            }
                        }

                        adapter = holder3.adapter;
                        // Four color resources cover shop style "default" or not, times selected
                        // or not. moreButton and backgroundLayout always receive the same one.
                        if ("default".equals(((StickerPanelFragment) adapter.host).shopStyle)) {
                            if (adapter.selectedIndex == position) {
                                holder3.moreButton.setBackgroundColor(((StickerPanelFragment) adapter.host).getResources().getColor(2131100975));
                                holder3.backgroundLayout.setBackgroundColor(((Context) adapter.data).getColor(2131100975));
                            } else {
                                holder3.moreButton.setBackgroundColor(((StickerPanelFragment) adapter.host).getResources().getColor(2131100974));
                                holder3.backgroundLayout.setBackgroundColor(((Context) adapter.data).getColor(2131100974));
                            }
                        } else if (adapter.selectedIndex == position) {
                            holder3.moreButton.setBackgroundColor(((StickerPanelFragment) adapter.host).getResources().getColor(2131100977));
                            holder3.backgroundLayout.setBackgroundColor(((Context) adapter.data).getColor(2131100977));
                        } else {
                            holder3.moreButton.setBackgroundColor(((StickerPanelFragment) adapter.host).getResources().getColor(2131101023));
                            holder3.backgroundLayout.setBackgroundColor(((Context) adapter.data).getColor(2131101023));
                        }
                    }
                } else {
                    int w = StickerViewHolder.defaultPosition;
                }
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        switch (this.viewType) {
            case 0:
                // Both branches inflate without attaching, because RecyclerView adds the item view
                // to the list itself.
                View view = this.inflater.inflate(2131558912, parent, false);
                return new StickerEditHolder(this, view);
            default:
                View view2 = this.inflater.inflate(2131558940, parent, false);
                return new StickerViewHolder(this, view2);
        }
    }
}
