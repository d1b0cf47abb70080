/*
 * Carries a single music_time parameter, exposes it as an insertion-ordered map, and creates its
 * filter controller lazily on first use.
 */
package app.music;

import com.faceunity.core.controller.i_2;
import com.faceunity.core.model.c_2;

import java.util.LinkedHashMap;

import bundle.BeautyDataPath;
import beauty.ParamsSnapshot;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class MusicParams extends c_2 {
    public final Lazy musicFilter;
    public double musicTime;

    public MusicParams(BeautyDataPath beautyDataPath) {
        super(beautyDataPath);
        // Kotlin's lazy defaults to synchronized initialization, so the supplier runs at most
        // once, on the first c() call.
        this.musicFilter = LazyKt.lazy(MusicFilterSupplier.INSTANCE);
    }

    @Override
    public final ParamsSnapshot a() {
        // b() builds a fresh map, so later changes to musicTime leave an existing snapshot
        // unchanged.
        return new ParamsSnapshot(this.f, b(), this.e, null, 0L);
    }

    @Override
    public final i_2 c() {
        return (com.faceunity.core.controller.musicFilter.b_2) this.musicFilter.getValue();
    }

    @Override
    public final LinkedHashMap b() {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("music_time", Double.valueOf(this.musicTime));
        return linkedHashMap;
    }
}
