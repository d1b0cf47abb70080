/*
 * Edits the image's vignette with two sliders, shows a live preview through the editor's filter
 * handler, and either commits or cancels the change. onCreate copies the current blend task's
 * filters, and onViewCreated loads any existing vignette into the sliders and into a snapshot used
 * by hasChanges. Each user drag rebuilds the vignette parameters and previews them. Save records a
 * BlendTask and confirms; the apply button, or leaving without saving, cancels the preview and
 * closes the panel. mIsApply stops onDestroyView from cancelling a second time after either
 * button.
 */
package com.fenvaro.lib.photos.editor.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.blend.BlendTask;
import app.blend.BlendType;
import app.filter.FilterType;
import app.filter.params.FilterParams;
import host.EditorHost;
import host.FilterHandler;
import theme.ThemeStyle;
import options.ApplyOptions;
import session.EditSession;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;
import com.facebook.appevents.j_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VignetteFragment extends Fragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    public EditorHost mContainer;
    /**
     * Typed Object and cast to FilterHandler where used; when it is null, updatePreview does
     * nothing.
     */
    public Object mFilterHandler;
    public AppCompatSeekBar mStrengthSeekBar;
    public AppCompatSeekBar mSizeSeekBar;
    public AppCompatImageButton mApplyButton;
    public AppCompatImageButton mSaveButton;
    public AppCompatImageButton mResetButton;
    public AppCompatTextView mStrengthText;
    public AppCompatTextView mSizeText;
    public ConstraintLayout mVignetteLayout;
    /**
     * Slider-side value: the size slider's progress times 2, stored into FilterParams.intensity
     * divided by 100.
     */
    public int mSizeValue = 50;
    /**
     * Slider-side value: the strength slider's progress times 4, stored into FilterParams.radius
     * divided by 100.
     */
    public int mStrengthValue = 0;
    /**
     * Set by both the apply and save buttons so that onDestroyView does not call applyChanges
     * again.
     */
    public boolean mIsApply = false;
    public AppCompatTextView mStrengthTextView;
    public AppCompatTextView mSizeTextView;
    public AppCompatTextView mColorTextView;
    public ThemeStyle mThemeStyle = ThemeStyle.DEFAULT;
    public int mNormalColor = Color.BLACK;
    public int mNormalBgColor = Color.WHITE;
    public int mThumbNormalColor = Color.BLACK;
    public int mProgressNormalColor = Color.BLACK;
    /**
     * The current blend task's filters. addAll copies references, and updatePreview replaces
     * entries instead of changing them in place.
     */
    public final ArrayList<FilterParams> mFilterParamsList = new ArrayList<>();
    public FilterParams mVignetteParams = new FilterParams();
    /**
     * Snapshot of the loaded vignette values. It stays as constructed when the session has no
     * vignette.
     */
    public final FilterParams mOriParams = new FilterParams();

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            mContainer = (EditorHost) activity;
        }

        if (mContainer != null) {
            mThemeStyle = ((PhotoEditorActivity) mContainer).themeStyle;
            mFilterHandler = ((PhotoEditorActivity) mContainer).getFilterHandler();
            /** 此处需同步效果渲染队列中数据 **/
            EditSession editSession = ((PhotoEditorActivity) mContainer).getEditSession();
            if (editSession != null) {
                BlendTask blendTask = editSession.currentTask();
                // The filter list is synced from the session's current task before any view
                // exists, so onViewCreated can look for a stored vignette.
                mFilterParamsList.addAll(blendTask.filters);
            }
        }

        if (mThemeStyle == ThemeStyle.WHITE) {
            mNormalColor = getResources().getColor(R.color.editor_common_color_cc);
            mNormalBgColor = getResources().getColor(R.color.editor_common_gray2);
            mThumbNormalColor = getResources().getColor(R.color.editor_progress_item_04_dark);
            mProgressNormalColor = getResources().getColor(R.color.editor_progress_item_05_dark);
        }


    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_vignette, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mStrengthSeekBar = view.findViewById(R.id.strength_SeekBar);
        mApplyButton = view.findViewById(R.id.apply_Button);
        mSaveButton = view.findViewById(R.id.save_Button);
        mResetButton = view.findViewById(R.id.reset_Button);
        mStrengthText = view.findViewById(R.id.strength_View);
        mVignetteLayout = view.findViewById(R.id.vignette_container);
        mStrengthTextView = view.findViewById(R.id.offset_text);
        mSizeTextView = view.findViewById(R.id.size_text);
        mSizeSeekBar = view.findViewById(R.id.size_SeekBar_View);
        mSizeText = view.findViewById(R.id.size_View);
        mColorTextView = view.findViewById(R.id.color_text);
        mStrengthSeekBar.setOnSeekBarChangeListener(this);
        mApplyButton.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);
        mResetButton.setOnClickListener(this);
        mSizeSeekBar.setOnSeekBarChangeListener(this);

        if (mContainer != null) {
            FilterType type = FilterType.VIGNETTE;
            mVignetteParams = null;
            // Takes the first VIGNETTE entry only; later duplicates are ignored.
            for (FilterParams params : mFilterParamsList) {
                if (type == params.filterId) {
                    mVignetteParams = params;
                    break;
                }
            }

            if (mVignetteParams != null) {
                // Slider values come from the stored parameters, with the fraction cut off by the
                // cast. For example radius 0.3 gives 30 and intensity 0.25 gives 25.
                mStrengthValue = (int) (mVignetteParams.radius * 100);
                mSizeValue = (int) (mVignetteParams.intensity * 100);

                mOriParams.intensity = mVignetteParams.intensity;
                mOriParams.radius = mVignetteParams.radius;
                mSizeText.setText(mSizeValue + " ");
                mStrengthText.setText(mStrengthValue + "");
                // Progress is the value divided by 2 or 4 with integer division. A stored strength
                // of 25 becomes progress 6, and dragging back gives 24, so values that are not
                // multiples of 4 cannot be reached again from the slider.
                mSizeSeekBar.setProgress(mSizeValue / 2);
                mStrengthSeekBar.setProgress(mStrengthValue / 4);
            } else {
                // With no stored vignette the sliders keep their layout progress, while the fields
                // keep 50 and 0.
                mVignetteParams = new FilterParams();
            }

        }

        if (mThemeStyle != ThemeStyle.DEFAULT) {
            mVignetteLayout.setBackgroundColor(mNormalBgColor);
            mResetButton.setColorFilter(mNormalColor);
            mStrengthText.setTextColor(mNormalColor);
            mApplyButton.setColorFilter(mNormalColor);
            mSaveButton.setColorFilter(mNormalColor);
            mStrengthTextView.setTextColor(mNormalColor);
            mSizeTextView.setTextColor(mNormalColor);
            mSizeText.setTextColor(mNormalColor);
            mColorTextView.setTextColor(mNormalColor);
            Drawable thumbDrawable = mStrengthSeekBar.getThumb();
            if (thumbDrawable != null) {
                thumbDrawable.setColorFilter(mThumbNormalColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable progressDrawable = mStrengthSeekBar.getProgressDrawable();
            if (progressDrawable != null) {
                progressDrawable.setColorFilter(mProgressNormalColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable thumbSizeDrawable = mSizeSeekBar.getThumb();
            if (thumbSizeDrawable != null) {
                thumbSizeDrawable.setColorFilter(mThumbNormalColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable progressSizeDrawable = mSizeSeekBar.getProgressDrawable();
            if (progressSizeDrawable != null) {
                progressSizeDrawable.setColorFilter(mProgressNormalColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Cancels the preview: it hands the handler's image info and hasChanges() to cancelEdit, then
     * closes this panel. Without a filter handler, it still closes.
     */
    public final void applyChanges() {
        if (mContainer != null) {
            FilterHandler filterHandler = ((PhotoEditorActivity) mContainer).getFilterHandler();
            if (filterHandler != null) {
                List imageInfo = filterHandler.getImageInfoList();
                ((PhotoEditorActivity) mContainer).cancelEdit(imageInfo, hasChanges());
            }
            ((PhotoEditorActivity) mContainer).closeFragment(this);
        }
    }

    /**
     * Builds fresh parameters from the slider values, for example size 60 and strength 40 give
     * intensity 0.6 and radius 0.4. It replaces or adds the vignette entry and previews only that
     * entry.
     */
    public final void updatePreview() {
        if (mFilterHandler == null) return;
        mVignetteParams = new FilterParams();
        mVignetteParams.intensity = mSizeValue / 100f;
        mVignetteParams.radius = mStrengthValue / 100f;
        mVignetteParams.filterId = FilterType.VIGNETTE;

        FilterType effectType = FilterType.VIGNETTE;
        FilterParams filterParams = mVignetteParams;
        // Replaces the first VIGNETTE entry, or appends one, so this path adds at most one
        // vignette entry to the list.
        if (mFilterParamsList.stream().anyMatch(params -> params.filterId == effectType)) {
            for (int i = 0; i < mFilterParamsList.size(); i++) {
                if (mFilterParamsList.get(i).filterId == effectType) {
                    mFilterParamsList.set(i, filterParams);
                    break;
                }
            }
        } else {
            mFilterParamsList.add(filterParams);
        }

        // After the replace-or-add above, the list is never empty, so this branch always previews.
        if (mFilterParamsList.size() > 0) {
            List imageInfo = ((FilterHandler) mFilterHandler).applyFilters(Collections.singletonList(mVignetteParams), new ApplyOptions(false, false));
            ((PhotoEditorActivity) mContainer).previewEdit(imageInfo);
        } else {
            List imageInfo = ((FilterHandler) mFilterHandler).getImageInfoList();
            ((PhotoEditorActivity) mContainer).cancelEdit(imageInfo, hasChanges());
        }
    }

    /**
     * Compares current values with the snapshot using exact equality, so any difference, even one
     * from a slider round trip, counts as a change. mOriParams is final and non-null, so only the
     * first branch runs.
     */
    public final boolean hasChanges() {
        if (mOriParams != null) {
            if (mVignetteParams == null) return false;
            return !(mVignetteParams.intensity == mOriParams.intensity
                    && mVignetteParams.radius == mOriParams.radius);
        }
        return false;
    }

    /**
     * Apply cancels and closes. Save commits a BlendTask when hasChanges() is true and cancels
     * otherwise, then always closes. Reset moves both sliders to fixed values and previews the
     * result.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.apply_Button) {
            mIsApply = true;
            applyChanges();
        } else if (id == R.id.save_Button) {
            mIsApply = true;
            if (mContainer != null) {
                FilterHandler filterHandler = ((PhotoEditorActivity) mContainer).getFilterHandler();
                if (filterHandler != null) {
                    if (hasChanges()) {
                        BlendTask blendTask = null;
                        if (mContainer != null) {
                            blendTask = new BlendTask();
                            blendTask.type = BlendType.VIGNETTE;
                            blendTask.params = mVignetteParams;
                            // The task carries both the vignette parameters and the whole filter
                            // list with the vignette entry replaced or added.
                            blendTask.setParamsList(mFilterParamsList);
                            ((PhotoEditorActivity) mContainer).recordBlendTask(blendTask);
                        }
                        List imageInfo = filterHandler.getImageInfoList();
                        ((PhotoEditorActivity) mContainer).confirmEdit(imageInfo);
                    } else {
                        List imageInfo = filterHandler.getImageInfoList();
                        ((PhotoEditorActivity) mContainer).cancelEdit(imageInfo, hasChanges());
                    }
                }
                ((PhotoEditorActivity) mContainer).closeFragment(this);
            }
        } else if (id == R.id.reset_Button) {
            // Reset gives size 100 (progress 50) and strength 0 (progress 0). The reset button
            // stays disabled until the next user drag.
            mSizeValue = 100;
            mStrengthValue = 0;
            mResetButton.setEnabled(false);
            // A programmatic setProgress reports fromUser as false, so onProgressChanged does not
            // refresh the preview here; it is refreshed directly below.
            mSizeSeekBar.setProgress(mSizeValue / 2);
            mStrengthSeekBar.setProgress(mStrengthValue / 4);
            mSizeText.setText(mSizeValue + "");
            mStrengthText.setText(mStrengthValue + "");
            updatePreview();
        }
    }

    /**
     * Only user drags count: size progress 10 gives 20, while strength progress 10 gives 40. Each
     * drag re-enables reset and refreshes the preview.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            mResetButton.setEnabled(true);
            if (seekBar.getId() == R.id.size_SeekBar_View) {
                mSizeValue = progress * 2;
                mSizeText.setText(mSizeValue + "");
                updatePreview();
            } else if (seekBar.getId() == R.id.strength_SeekBar) {
                mStrengthValue = progress * 4;
                mStrengthText.setText(mStrengthValue + "");
                updatePreview();
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Leaving without apply or save cancels the preview through applyChanges, which also asks the
     * activity to close this fragment.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (!mIsApply) {
            applyChanges();
        }
    }
}
