package com.faceunity.fu_ui.view.viewmodels;

import androidx.lifecycle.k0_2;

import kotlin.Pair;

import kotlinx.coroutines.flow.o0_2;
import kotlinx.coroutines.flow.p0_2;
import kotlinx.coroutines.flow.r0_2;

import com.fenvaro.camera.beauty.fu.data.base.FuBeautyDataSource;
import com.faceunity.fu_ui.view.style.StyleFlowTransform;

/**
 * Every field is final and set from repository in the constructor, so repository must be non-null.
 */
public abstract class BeautyViewModel extends k0_2 {

    public final FuBeautyDataSource repository;

    public final boolean beautyAvailable;

    public final p0_2 beautyLevels;

    public final boolean filterAvailable;

    public final p0_2 filterLevels;

    public final kotlinx.coroutines.flow.X uiState;

    public final p0_2 selectedBeauty;

    public final p0_2 selectedFilter;

    public final p0_2 makeupItems;

    public final p0_2 adjustments;

    public final p0_2 presets;

    public final p0_2 favorites;

    public final p0_2 enabledState;

    public final p0_2 downloads;

    public BeautyViewModel(FuBeautyDataSource repository) {
        super();
        this.repository = repository;
        // Both flags are read once here; later changes in the repository do not reach these
        // fields.
        this.beautyAvailable = repository.isEnabled();
        this.filterAvailable = repository.isReady();
        // Flow fields keep the references returned at construction time; the view model never
        // swaps them.
        this.beautyLevels = repository.getLoadingFlow();
        this.filterLevels = repository.getLevelFlow();
        r0_2 stickers = repository.getStickerFlow();
        r0_2 strength = repository.getStrengthFlow();
        FlagCountCombiner combiner = new FlagCountCombiner(null);
        // Combined state shared in the view model scope, starting at (false, 0)
        this.uiState = kotlinx.coroutines.flow.k_2.p(new StyleFlowTransform(stickers, strength, combiner),
                androidx.lifecycle.a0_2.j(this), new o0_2(), new Pair(false, 0));
        this.selectedBeauty = repository.getPreviewFlow();
        this.selectedFilter = repository.getFilterFlow();
        this.makeupItems = repository.getErrorState();
        this.adjustments = repository.getLevelState();
        this.presets = repository.getColorState();
        this.favorites = repository.getSelectionFlow();
        this.enabledState = repository.getEnabledState();
        this.downloads = repository.getEventFlow();
    }

    /**
     * Passes text straight to repository.selectBundle; null and empty strings are not checked
     * here.
     */
    public final void reportError(String text) {
        this.repository.selectBundle(text);
    }
}
