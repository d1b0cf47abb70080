/*
 * Releases every banner ad held by the loaders in a sparse array. For each loader it empties its
 * attached-group set, releases each cached ad wrapper, strips the views from the container that
 * wrapper was keyed by, and then empties the cache. The loaders stay registered in the array.
 */
package app.ads.banner;

import android.util.SparseArray;
import android.view.ViewGroup;

import app.ads.api.AdsCleaner;
import app.ads2.AdWrapper;

import com.fenvaro.promotion.ads.rule.BannerAdLoader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ViewHolderCleaner implements AdsCleaner {
    /**
     * Raw array keyed by int; clearAll reads every value as a BannerAdLoader.
     */
    public final SparseArray holders = new SparseArray<>();

    @Override
    public final void clearAll() {
        SparseArray<BannerAdLoader> bannerAdLoaderSparseArray = this.holders;
        int size = bannerAdLoaderSparseArray.size();
        for (int i = 0; i < size; i++) {
            BannerAdLoader loader = bannerAdLoaderSparseArray.valueAt(i);
            loader.attachedGroups.clear();
            LinkedHashMap<ViewGroup, AdWrapper> map = loader.cache;
            for (Map.Entry<ViewGroup, AdWrapper> bannerEntry : map.entrySet()) {
                AdWrapper adWrapper = bannerEntry.getValue();
                adWrapper.release();
                ViewGroup container = bannerEntry.getKey();
                container.removeAllViews();
            }
            // Cleared only after the loop, because removing entries while iterating the entry set
            // would throw ConcurrentModificationException.
            map.clear();
        }
    }
}
