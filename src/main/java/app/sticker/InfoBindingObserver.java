/*
 * Shows a sticker group in a header whenever the observed value changes: the title, a size
 * subtitle and two images. The host fragment supplies the group name for the title lookup and the
 * format string, and the shared Glide request builder loads both images into the given views.
 */
package app.sticker;

import model.StickerGroup;
import server.ServerConfig;

import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.fenvaro.lib.photos.stickershop.R;

public final class InfoBindingObserver implements Observer {
    public final StickerGroupFragment host;
    public final com.google.android.material.search.AppInitManager searchView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView subtitleView;
    public final com.bumptech.glide.RequestBuilder requestBuilder;
    public final ImageView firstImage;
    public final ImageView secondImage;

    public InfoBindingObserver(StickerGroupFragment host, com.google.android.material.search.AppInitManager searchView, AppCompatTextView titleView, AppCompatTextView subtitleView, com.bumptech.glide.RequestBuilder requestBuilder, ImageView firstImage, ImageView secondImage) {
        this.host = host;
        this.searchView = searchView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.requestBuilder = requestBuilder;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    @Override
    public final void onChanged(Object obj) {
        StickerGroup stickerGroup = (StickerGroup) obj;
        // A null value is ignored, so the views keep whatever they showed last.
        if (stickerGroup != null) {
            // The title comes from AppInitManager.remoteStrings keyed by the host's groupName;
            // with no groupName, or no entry for it, the group's own name is used instead.
            String name = host.groupName;
            if (name != null) {
                name = com.google.android.material.search.AppInitManager.remoteStrings.get(name);
            } else {
                name = null;
            }
            if (name != null) {
                titleView.setText(name);
            } else {
                titleView.setText(stickerGroup.name);
            }
            subtitleView.setText(host.getString(R.string.sticker_size_text, stickerGroup.size));
            String thumb = stickerGroup.thumbPath;
            if (thumb != null) {
                // The server base URL and the path are joined with no separator added, and a null
                // path skips the load, which leaves the old image in place.
                requestBuilder.load(ServerConfig.getBaseUrl().concat(thumb)).into(firstImage);
            }
            thumb = stickerGroup.storeImg;
            if (thumb != null) {
                requestBuilder.load(ServerConfig.getBaseUrl().concat(thumb)).into(secondImage);
            }
        }
    }
}
