package com.faceunity.fu_ui.view.viewmodels;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlin.Pair;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

import com.fenvaro.camera.beauty.fu.data.base.FuBeautyDataSource;

/**
 * Every field is final and set from repository in the constructor, so repository must be non-null.
 */
public abstract class BeautyViewModel extends ViewModel {

    public final FuBeautyDataSource repository;

    public final boolean beautyAvailable;

    /** The camera's ratio mode and whether the change is animated (the preview layout's key). */
    public final StateFlow<Pair<Integer, Boolean>> aspectRatio;

    /** Whether the camera opens facing back, as stored. */
    public final boolean cameraFacingBack;

    public final StateFlow filterLevels;

    public final StateFlow<Pair<Boolean, Integer>> uiState;

    public final StateFlow<Boolean> selectedBeauty;

    public final StateFlow selectedFilter;

    public final StateFlow<Boolean> makeupItems;

    public final StateFlow<Boolean> adjustments;

    public final StateFlow presets;

    public final StateFlow favorites;

    public final StateFlow enabledState;

    public final StateFlow downloads;

    /** The "more" popup's names for the grid switch (filterLevels) and the self flash light (favorites). */
    public final StateFlow<Boolean> filterAvailable;

    public final StateFlow<Boolean> stickers;

    public BeautyViewModel(FuBeautyDataSource repository) {
        super();
        this.repository = repository;
        // Both flags are read once here; later changes in the repository do not reach these
        // fields.
        this.beautyAvailable = repository.isEnabled();
        this.cameraFacingBack = repository.isReady();
        // Flow fields keep the references returned at construction time; the view model never
        // swaps them.
        this.aspectRatio = repository.getPairFlow();
        this.filterLevels = repository.getLevelFlow();
        StateFlow stickers = repository.getStickerFlow();
        StateFlow strength = repository.getStrengthFlow();
        FlagCountCombiner combiner = new FlagCountCombiner();
        // Combined state shared in the view model scope, starting at (false, 0)
        this.uiState = FlowKt.stateIn(FlowKt.combine(stickers, strength, combiner),
                ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getEagerly(), new Pair(false, 0));
        this.selectedBeauty = repository.getPreviewFlow();
        this.selectedFilter = repository.getFilterFlow();
        this.makeupItems = repository.getErrorState();
        this.adjustments = repository.getLevelState();
        this.presets = repository.getColorState();
        this.favorites = repository.getSelectionFlow();
        this.enabledState = repository.getEnabledState();
        this.downloads = repository.getEventFlow();
        this.filterAvailable = repository.getLevelFlow();
        this.stickers = repository.getSelectionFlow();
    }

    /**
     * Passes text straight to repository.selectBundle; null and empty strings are not checked
     * here.
     */
    public final void reportError(String text) {
        this.repository.selectBundle(text);
    }

    // The style list's names: the stored style key and its setters, whether "natural" is still to
    // be applied (reset turns it off) and the repository that resets it.
    public final StateFlow<String> getSelectedStyleKey() {
        return repository.getEnabledState();
    }

    public final void updateSelectedKey(String key) {
        reportError(key);
    }

    public final void saveCombination(String name) {
        reportError(name);
    }

    public final StateFlow<Boolean> getUseNaturalStyle() {
        return selectedBeauty;
    }

    public final FuBeautyDataSource getStyleRepository() {
        return repository;
    }
}
