/*
 * Turns a user's slider move into an intensity change on MakeupViewModel for the active edit mode,
 * which it reads from the fragment's edit view model. kind 0 serves EditorFragment and matches
 * modes by ordinal; other kinds serve VideoEditFragment and match by constant. Makeup writes the
 * fraction under the selected bean's intensity key and reselects the bean; Filter sets the filter
 * intensity; Shape and Skin scale the selected BeautyItem by its range maximum before applying it.
 */
package com.fenvaro.camera.makeup.cam.editor;

import com.fenvaro.camera.makeup.cam.editor.viewmodel.EditorMode;
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel;
import com.google.android.material.slider.Slider;

import makeup.beans.MakeupBean;
import app.ui.model.BeautyItem;

public final class SliderChangeListener implements Slider.OnChangeListener {
    /**
     * 0 selects the EditorFragment branch and any other value the VideoEditFragment branch; owner
     * must be of the matching type or the cast throws.
     */
    public final int kind;
    public final androidx.fragment.app.Fragment owner;

    public SliderChangeListener(int i, androidx.fragment.app.Fragment fragment) {
        kind = i;
        owner = fragment;
    }

    // Slider positions run from 0 to 100 and are mapped onto the selected item's range.
    @Override
    public final void onValueChange(Slider source, float f, boolean z) {
        switch (kind) {
            case 0:
                // Only changes made by the user get past this point; values set in code return
                // here, so they do not write back into the model.
                if (!z) {
                    return;
                }
                EditorFragment nextBinderFragment = (EditorFragment) owner;
                // The mode is read anew on every move, so a mode switch takes effect from the next
                // move.
                EditorMode value = nextBinderFragment.getEditViewModel().getModeFlow().getValue();
                int ordinal = value.ordinal();
                MakeupViewModel viewModel = nextBinderFragment.getMainViewModel();
                // This branch matches raw ordinals. It treats 3 to 6 as the makeup, filter, shape
                // and skin cases that the other branch matches by name. Reordering EditorMode sends
                // slider moves to the wrong handler or drops them.
                switch (ordinal) {
                    case 3:
                        MakeupBean nativeValue = viewModel.getSelectedMakeupFlow().getValue();
                        // When no bean or item is selected, the move is dropped; the level and
                        // category cases do the same.
                        if (nativeValue != null) {
                            // Example: a position of 40 stores 0.4, boxed as a Double in the
                            // bean's values map.
                            float value2 = f / 100.0f;
                            nativeValue.values.put(nativeValue.intensityKey, Double.valueOf(value2));
                            // The bean is changed in place and then passed back to selectMakeup.
                            viewModel.selectMakeup(nativeValue);
                        }
                        break;
                    case 4:
                        // Filter intensity is the plain fraction with no item range, so a position
                        // of 75 gives 0.75.
                        viewModel.setIntensity(f / 100.0f);
                        break;
                    case 5:
                        BeautyItem nativeLevel = viewModel.getSelectedLevelFlow().getValue();
                        if (nativeLevel != null) {
                            // Scales onto the span from 0 to the item's maximum, with the lower
                            // end fixed at 0.0 whatever the range's minimum. Example: 25 with a
                            // maximum of 2.0 gives 0.5.
                            nativeLevel.setValue(f / 100 * (nativeLevel.getRange().getMaxValue() - 0.0) + 0.0);
                            viewModel.applyIntensity(nativeLevel);
                        }
                        break;
                    case 6:
                        BeautyItem nativeCategory = viewModel.getSelectedCategoryFlow().getValue();
                        if (nativeCategory != null) {
                            // Skin uses the selected category item and applyBeauty, where Shape
                            // uses the level item and applyIntensity.
                            nativeCategory.setValue(f / 100 * (nativeCategory.getRange().getMaxValue() - 0.0) + 0.0);
                            viewModel.applyBeauty(nativeCategory);
                        }
                        break;
                }
                break;
            default:
                if (!z) {
                    return;
                }
                VideoEditFragment nextBinderFragmentAlt = (VideoEditFragment) owner;
                EditorMode valueAlt = nextBinderFragmentAlt.getEditViewModel().getModeFlow().getValue();
                // Matching on constants keeps this branch correct if EditorMode is reordered. Any
                // mode not listed is ignored.
                switch (valueAlt) {
                    case Makeup:
                        // Same steps as the ordinal branch's Makeup case, but each call fetches
                        // the view model from the fragment again.
                        MakeupBean nativeValueAlt = nextBinderFragmentAlt.getMainViewModel().getSelectedMakeupFlow().getValue();
                        if (nativeValueAlt != null) {
                            float valueAlt2 = f / 100.0f;
                            nativeValueAlt.values.put(nativeValueAlt.intensityKey, Double.valueOf(valueAlt2));
                            nextBinderFragmentAlt.getMainViewModel().selectMakeup(nativeValueAlt);
                        }
                        break;
                    case Filter:
                        nextBinderFragmentAlt.getMainViewModel().setIntensity(f / 100.0f);
                        break;
                    case Shape:
                        BeautyItem nativeLevelAlt = nextBinderFragmentAlt.getMainViewModel().getSelectedLevelFlow().getValue();
                        if (nativeLevelAlt != null) {
                            nativeLevelAlt.setValue(f / 100 * (nativeLevelAlt.getRange().getMaxValue() - 0.0) + 0.0);
                            nextBinderFragmentAlt.getMainViewModel().applyIntensity(nativeLevelAlt);
                        }
                        break;
                    case Skin:
                        BeautyItem nativeCategoryAlt = nextBinderFragmentAlt.getMainViewModel().getSelectedCategoryFlow().getValue();
                        if (nativeCategoryAlt != null) {
                            nativeCategoryAlt.setValue(f / 100 * (nativeCategoryAlt.getRange().getMaxValue() - 0.0) + 0.0);
                            nextBinderFragmentAlt.getMainViewModel().applyBeauty(nativeCategoryAlt);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
