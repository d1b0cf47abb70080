/*
 * Runs the free-background panel of the photo editor. The panel has a list of downloaded
 * backgrounds whose row 0 stands for a plain color, a color strip, a corner-radius slider, a
 * custom-image picker and a custom-color popup. Each choice updates the shared selection state
 * (selectedPosition, colorPosition, selectedColorIndex, customColor, customImage), and most are
 * forwarded at once to editorListener through applyColor, applyBackground or setRadius. Confirm
 * commits freeBackgroundParams, a snapshot built in onViewCreated. Cancel, and any teardown
 * without confirm, only remove the fragment and restore the main panel. onCreate must run first so
 * that editorCallback and the theme are known when onViewCreated builds the views.
 */
package com.fenvaro.lib.photos.editor.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.stickershop.activity.FreeBackgroundActivity;

import java.io.File;
import java.util.ArrayList;

import app.editor.adapter.ColorSelectionListener;
import app.editor.adapter.OptionAdapter;
import app.editor.adapter.OptionListener;
import app.editor2.EditorActivityRef;
import app.download.DownloadDatabaseHolder;
import app.download.MosaicDao;
import app.download.StickerViewModel;
import Ad.EffectAdapter;
import picker.ImagePicker;
import license.LicenseManager;
import app.image.holder.ColorPalette;
import model.FreeBackgroundParams;
import model.StickerItem;
import tasks.BackgroundTask;
import host.ColorSelectListener;
import host.EditorHost;
import theme.ThemeStyle;
import adapters.DBUtil;

public class FreeBackgroundFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, OptionListener, ColorSelectionListener, SeekBar.OnSeekBarChangeListener, ColorSelectListener {

    public AppCompatTextView colorLabel;
    public AppCompatTextView radiusValue;
    public AppCompatTextView radiusTitle;
    public AppCompatTextView pickColorText;
    public AppCompatImageView adjustButton;
    public AppCompatImageView freeBackgroundButton;
    public AppCompatImageView removeButton;
    public AppCompatImageView toggleButton;
    public AppCompatImageView pickColorButton;
    public AppCompatImageView pickColorCloseButton;
    public AppCompatSeekBar radiusSeekBar;
    public AppCompatImageButton confirmButton;
    public AppCompatImageButton cancelButton;
    public RecyclerView colorList;
    public RecyclerView textureList;

    public LinearLayout slidingPanel;
    public LinearLayout headerLayout;
    public LinearLayout bottomContainer;
    public LinearLayout sizePanel;
    public LinearLayout sliderPanel;
    public LinearLayout colorListContainer;
    /**
     * True while the sliding panel is on screen. The toggle button flips it right after starting
     * the slide animation.
     */
    public boolean panelVisible = true;
    public EditorHost editorCallback;
    public EditorActivityRef editorListener;
    /**
     * -1 means no color index is chosen. It is reset to -1 whenever the panel falls back to the
     * color option without a custom color.
     */
    public int selectedColorIndex = -1;
    /**
     * Selected slot in the color strip. 1 is the slot used on every fallback to the color option,
     * and -1 marks a custom color.
     */
    public int colorPosition = 1;

    public OptionAdapter colorAdapter;
    /**
     * StickerItem entries shown by colorAdapter. Row 0 is handled as the color option, and the
     * other rows are applied through their localPath.
     */
    public final ArrayList items;
    /**
     * Selected row in items: -1 when no path matched, 0 for the color option.
     */
    public int selectedPosition = -1;
    public boolean showColor;
    /**
     * Set true only by confirm. onDestroyView reads it to decide whether to run the cancel path
     * itself.
     */
    public boolean confirmed;
    public MosaicDao backgroundRepository;
    /**
     * Holds a returned path that mapped to row 0 or to no row at all.
     */
    public String pendingPath;
    /**
     * True between a picked result and the next onResume, which then skips its missing-file scan
     * and clears the flag.
     */
    public boolean pendingFreeResult;//是否选择了图片
    public String freePath;
    /**
     * True when the user's own photo is the background. It keeps the radius slider open and blocks
     * onResume's fallback to the color option.
     */
    public boolean customImage;
    public ValueAnimator panelAnimator;
    public int primaryColor;
    public int secondaryColor;
    public EffectAdapter textureAdapter;

    /**
     * Corner radius sent through setRadius. It starts at 5 and mirrors the seek bar's progress.
     */
    public int radius;
    /**
     * True when the color came from the pick popup rather than the strip. colorPosition is then
     * forced to -1, and selectedColorIndex is kept instead of reset.
     */
    public boolean customColor;
    public ThemeStyle theme;
    public ColorPalette colorParams;
    public FreeBackgroundParams freeBackgroundParams;
    public boolean immersiveStatusBar;

    public FreeBackgroundFragment() {
        this.items = new ArrayList();
        this.selectedPosition = -1;
        this.showColor = false;
        this.pendingFreeResult = false;
        this.customImage = false;
        this.radius = 5;
        this.customColor = false;
        this.theme = ThemeStyle.DEFAULT;
        this.primaryColor = Color.BLACK;
        this.secondaryColor = Color.WHITE;
        this.immersiveStatusBar = false;
        this.confirmed = false;
        this.selectedColorIndex = -1;
        this.colorPosition = 1;
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String stringExtra;
            // 33 must match the request code used when iv_freebg opens the free-background screen;
            // results for other codes are ignored.
            if (requestCode == 33) {
                stringExtra = data.getStringExtra("freePath");
                this.freePath = stringExtra;
                // A freePosition of -1 with no path sends the panel back to the color option. That
                // means row 0, strip slot 1, the color list shown and the color reapplied; a
                // missing freePosition reads as 0 and skips this branch.
                if (data.getIntExtra("freePosition", 0) == -1 && TextUtils.isEmpty(stringExtra)) {
                    this.pendingFreeResult = false;
                    this.selectedPosition = 0;
                    this.colorAdapter.selectPosition(0);
                    this.colorPosition = 1;
                    if (!this.customColor) {
                        this.selectedColorIndex = -1;
                    }

                    this.textureAdapter.setSelectedPosition(1);
                    this.showColor = true;
                    this.setColorListVisible(true);
                    EditorActivityRef editorRef = this.editorListener;
                    if (editorRef != null) {
                        editorRef.applyColor(this.selectedColorIndex, this.colorPosition);
                    }

                    return;
                }

                this.adjustButton.setSelected(false);
                this.sliderPanel.setVisibility(View.GONE);
                this.customImage = false;
                this.pendingFreeResult = true;
                // indexOfPath gives -1 for an unknown path, and any result of 0 or below falls
                // back to row 0 while still applying the returned path. E.g. a file not yet in
                // items gives -1, so selectedPosition becomes 0, pendingPath keeps the path, and
                // applyBackground(0, path) is called.
                this.selectedPosition = this.indexOfPath(stringExtra);
                if (this.selectedPosition <= 0) {
                    this.pendingPath = stringExtra;
                    this.selectedPosition = 0;
                }

                // The range check skips list selection while items is shorter than the index, for
                // example while it is still empty.
                if (this.colorAdapter != null && this.selectedPosition < this.items.size()) {
                    this.colorAdapter.selectPosition(this.selectedPosition);
                    this.colorList.smoothScrollToPosition(this.selectedPosition);
                }

                // The color list is hidden after any picked background, including the row-0
                // fallback.
                this.showColor = false;
                if (this.selectedPosition == 0) {
                    this.colorPosition = 1;
                    if (!this.customColor) {
                        this.selectedColorIndex = -1;
                    }

                    EffectAdapter  textureAdapterRef = this.textureAdapter;
                    if (textureAdapterRef != null) {
                        textureAdapterRef.setSelectedPosition(1);
                    }
                }

                this.setColorListVisible(this.showColor);
                EditorActivityRef editorRef2 = this.editorListener;
                if (editorRef2 != null) {
                    editorRef2.applyBackground(this.selectedPosition, stringExtra);
                }
            }
        }
    }
    @Override
    public final void onColorChanged(int colorSelectPosition, int barPosition) {
        this.colorPosition = barPosition;
        this.selectedColorIndex = colorSelectPosition;
        EditorActivityRef editorRef = this.editorListener;
        if (editorRef != null) {
            editorRef.applyColor(colorSelectPosition, barPosition);
        }

        this.customColor = false;
        this.setPickColorVisible(false);
    }

    @Override
    public final void selectPosition(int itemPosition) {
        this.customImage = false;
        this.selectedPosition = itemPosition;
        this.sliderPanel.setVisibility(View.GONE);
        this.adjustButton.setSelected(false);
        this.tintIcon(this.adjustButton, false);
        if (this.items != null) {
            if (this.items.size() > 0) {
                if (itemPosition < this.items.size()) {
                    if (itemPosition == 0) {
                        // With a custom color the strip slot becomes -1, so the branch below runs
                        // with -1. The strip then selects -1 while selectedColorIndex stays as it
                        // was.
                        if (this.customColor) {
                            this.colorPosition = -1;
                        }


                        this.showColor = true;
                        this.setColorListVisible(true);
                        int iPosition = this.colorPosition;
                        // When colorPosition is 1, the strip and selectedColorIndex are left
                        // unchanged. For any other slot, selectedColorIndex is first looked up
                        // from it (unless a custom color is set), and the strip selection is
                        // synced.
                        if (iPosition != 1) {
                            EffectAdapter textureAdapterRef = this.textureAdapter;
                            if (textureAdapterRef != null) {
                                if (!this.customColor) {
                                    this.selectedColorIndex = textureAdapterRef.getColorIndex(iPosition);
                                }

                                this.textureAdapter.setSelectedPosition(this.colorPosition);
                            }
                        }

                        EditorActivityRef editorRef = this.editorListener;
                        if (editorRef != null) {
                            editorRef.applyColor(this.selectedColorIndex, this.colorPosition);
                        }
                    } else {
                        this.showColor = false;
                        this.setColorListVisible(false);
                        if (this.editorListener != null) {
                            String filepath = ((StickerItem) this.items.get(itemPosition)).localPath;
                            this.freePath = filepath;
                            this.editorListener.applyBackground(itemPosition, filepath);
                        }
                    }
                }
            }
        }

    }

    /**
     * Shows or hides only the color strip container; callers keep showColor themselves.
     */
    public final void setColorListVisible(boolean visible) {
        if (visible) {
            this.colorListContainer.setVisibility(View.VISIBLE);
        } else {
            this.colorListContainer.setVisibility(View.GONE);
        }
    }

    /** The list's refill (SwitchingObserver kind 2) names these two: the item of a path, the color list shown. */
    public final int findPosition(String path) {
        return indexOfPath(path);
    }

    public final void refreshSelection(boolean showColor) {
        setColorListVisible(showColor);
    }

    /**
     * Tints the icon with the chosen or unchosen color, but only on non-default themes. Under
     * DEFAULT the icon's existing filter is left as it is.
     */
    public final void tintIcon(AppCompatImageView imageView, boolean selected) {
        if (this.theme != ThemeStyle.DEFAULT) {
            int tintColor;
            if (selected) {
                tintColor = getResources().getColor(R.color.editor_choose_color);
                imageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            } else {
                tintColor = getResources().getColor(R.color.editor_unchoose_color);
                imageView.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * visible means a custom color is active, so the close icon and its label replace the pick
     * icon. false swaps them back.
     */
    public final void setPickColorVisible(boolean visible) {
        if (visible) {
            this.pickColorButton.setVisibility(View.GONE);
            this.pickColorCloseButton.setVisibility(View.VISIBLE);
            this.pickColorText.setVisibility(View.VISIBLE);
        } else {
            this.pickColorButton.setVisibility(View.VISIBLE);
            this.pickColorCloseButton.setVisibility(View.GONE);
            this.pickColorText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCustomImageChanged(boolean customImage) {
        this.customImage = customImage;
        if (customImage) {
            this.adjustButton.setSelected(true);
            this.sliderPanel.setVisibility(View.VISIBLE);
            this.tintIcon(this.adjustButton, true);
        } else {
            this.adjustButton.setSelected(false);
            this.sliderPanel.setVisibility(View.GONE);
            this.tintIcon(this.adjustButton, false);
        }
    }

    @Override
    public final void onClick(View view) {
        EditorActivityRef editorRef;
        int id = view.getId();
        if (id == R.id.tv_confirm) {
            // Set before removeFragment, so an onDestroyView that follows the removal sees it and
            // skips the cancel path.
            this.confirmed = true;
            EditorHost editorCallback = this.editorCallback;
            if (editorCallback != null) {
                ((PhotoEditorActivity) editorCallback).removeFragment(this);
            }

            editorRef = this.editorListener;
            if (editorRef != null) {
                // freeBackgroundParams is the snapshot built in onViewCreated, and it is committed
                // before the main panel is shown again.
                editorRef.commit(this.freeBackgroundParams);
                this.editorListener.activity.showPanel(this.editorListener.activity.mainPanel);
                this.editorListener.activity.mainPanelShown = true;
            }
        } else if (id == R.id.tv_cancel) {
            // Cancel skips commit; it only removes the fragment and brings back the main panel.
            this.confirmed = false;
            EditorHost editorRef2 = this.editorCallback;
            if (editorRef2 != null) {
                ((PhotoEditorActivity) editorRef2).removeFragment(this);
            }

            editorRef = this.editorListener;
            if (editorRef != null) {
                this.editorListener.activity.showPanel(this.editorListener.activity.mainPanel);
                this.editorListener.activity.mainPanelShown = true;
            }
        } else if (id == R.id.iv_freebg) {
            // If getActivity() returns null, nothing is launched. Request code 33 must stay equal to the
            // code checked in r0.
            if (this.getActivity()!=null){
                Intent intent = new Intent(this.getActivity(), FreeBackgroundActivity.class);
                intent.putExtra("selectPosition", this.selectedPosition);
                intent.putExtra("isImmersiveStatusBar", this.immersiveStatusBar);
                intent.putExtra("key_shop_style_type", DBUtil.shopStyleType);
                this.startActivityForResult(intent, 33, null);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }

        } else if (id == R.id.iv_remove) {
            // Hides the color strip and opens the image picker only when a license manager
            // instance exists. customImage is set true whether or not the picker opened.
            this.colorListContainer.setVisibility(View.GONE);
            editorRef = this.editorListener;
            if (editorRef != null && LicenseManager.getInstance() != null) {
                ImagePicker.launch(editorRef.activity, null, 7);
            }
            this.customImage = true;
        } else if (id == R.id.iv_bottom_toggle) {
            int height;
            // The slide distance is the bottom bar's height plus whichever extra panel is visible,
            // with the color list checked first. E.g. a 200px bar with a 120px color list visible
            // slides from 0 to 320px when hiding, and from 320 back to 0 when showing.
            if (this.panelVisible) {
                if (this.bottomContainer != null) {
                    if (this.colorListContainer.getVisibility() == View.VISIBLE) {
                        height = this.bottomContainer.getHeight();
                        int height2 = this.colorListContainer.getHeight();
                        height += height2;
                    } else if (this.sliderPanel.getVisibility() == View.VISIBLE) {
                        height = this.bottomContainer.getHeight();
                        int height2 = this.sliderPanel.getHeight();
                        height += height2;

                    } else {
                        height = this.bottomContainer.getHeight();
                    }

                    // While the panel is hidden, both lists and the two action icons stop taking
                    // clicks; the show branch below turns them back on.
                    this.textureAdapter.clickable = false;
                    this.colorAdapter.enabled = false;
                    this.freeBackgroundButton.setClickable(false);
                    this.removeButton.setClickable(false);
                    this.panelAnimator = ValueAnimator.ofFloat(0.0F, 1.0F * (float) height);
                    this.panelAnimator.setDuration(500L);
                    this.panelAnimator.addUpdateListener(new PanelAnimatorListener(this, 0));
                    this.panelAnimator.start();
                    this.panelVisible = false;
                }
            } else {
                if (this.bottomContainer != null) {
                    if (this.colorListContainer.getVisibility() == View.VISIBLE) {
                        height = this.bottomContainer.getHeight();
                        int height2 = this.colorListContainer.getHeight();
                        height += height2;
                    } else if (this.sliderPanel.getVisibility() == View.VISIBLE) {
                        height = this.bottomContainer.getHeight();
                        int height2 = this.sliderPanel.getHeight();
                        height += height2;
                    } else {
                        height = this.bottomContainer.getHeight();
                    }

                    this.textureAdapter.clickable = true;
                    this.colorAdapter.enabled = true;
                    this.freeBackgroundButton.setClickable(true);
                    this.removeButton.setClickable(true);
                    this.panelAnimator = ValueAnimator.ofFloat(1.0F * (float) height, 0.0F);
                    this.panelAnimator.setDuration(500L);
                    this.panelAnimator.addUpdateListener(new PanelAnimatorListener(this, 1));
                    this.panelAnimator.start();
                    this.panelVisible = true;
                }
            }

            // The toggle icon is selected exactly while the panel is hidden.
            this.toggleButton.setSelected(!this.panelVisible);
        } else if (id == R.id.iv_adjust) {
            // Turning the slider on hides the color strip and clears the list selection with -1;
            // turning it off only closes the slider. Either way, the current radius is sent again.
            if (this.adjustButton.isSelected()) {
                this.adjustButton.setSelected(false);
                this.sliderPanel.setVisibility(View.GONE);
                this.tintIcon(this.adjustButton, false);
            } else {
                this.adjustButton.setSelected(true);
                this.tintIcon(this.adjustButton, true);
                this.sliderPanel.setVisibility(View.VISIBLE);
                this.colorListContainer.setVisibility(View.GONE);
                this.colorAdapter.selectPosition(-1);
            }

            editorRef = this.editorListener;
            if (editorRef != null) {
                editorRef.setRadius(this.radius);
            }
        } else if (id == R.id.iv_color_pick || id == R.id.tv_pick_color) {

            // Both the pick icon and its label open the same popup, built from colorParams and the
            // theme.
            ColorPopup colorPopup = new ColorPopup(this.getActivity(), this.colorParams, this.theme);
            colorPopup.listener = new androidx.appcompat.app.MultiScreenCallback(this, 15);
            View hostView = colorPopup.anchorView;
            // The popup starts from colorParams, which G0 builds from arguments.
            colorPopup.showAtLocation(hostView, Gravity.BOTTOM, 0, 0);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // The scan runs only when a real background row (above 0) is selected, that row is in
        // range, and no picked result is waiting. Otherwise, any waiting result is used up by
        // clearing pendingFreeResult.
        if (this.items != null && this.selectedPosition < this.items.size() && !this.pendingFreeResult
                && this.selectedPosition > 0) {
            boolean needLoading = false;
            // Items marked with state 2 whose file is missing get a background task
            for (int i = 0; i < this.items.size(); ++i) {
                StickerItem item = (StickerItem) this.items.get(i);
                String filePath = item.localPath;
                if (!TextUtils.isEmpty(filePath)) {
                    if (item.status == 2 && !(new File(filePath)).exists()) {
                        needLoading = true;
                        new Thread(new BackgroundTask(27, this, item)).start();
                    }
                }
            }

            // Any missing item, not only the selected one, triggers this fallback, unless a custom
            // image is shown. The fallback sets row 0, strip slot 1, and selectedColorIndex -1
            // unless a custom color is set.
            if (needLoading && !this.customImage) {
                // selectedPosition changes even when editorListener is null; only the rest of the
                // fallback depends on it.
                this.selectedPosition = 0;
                EditorActivityRef editorRef = this.editorListener;
                if (editorRef != null) {
                    if (!this.customColor) {
                        this.selectedColorIndex = -1;
                    }

                    this.colorPosition = 1;
                    editorRef.applyColor(this.selectedColorIndex, this.colorPosition);
                    EffectAdapter adapter = this.textureAdapter;
                    if (adapter != null) {
                        adapter.setSelectedPosition(this.colorPosition);
                    }

                    this.showColor = true;
                    if (this.textureList != null) {
                        this.setColorListVisible(this.showColor);
                    }

                    OptionAdapter adapter2 = this.colorAdapter;
                    if (adapter2 != null) {
                        adapter2.selectPosition(this.selectedPosition);
                    }
                }
            }
        } else {
            this.pendingFreeResult = false;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.slidingPanel = view.findViewById(R.id.ll_sliding_panel);
        this.headerLayout = view.findViewById(R.id.ll_free_edit);
        this.bottomContainer = view.findViewById(R.id.ll_bottom_container);
        this.freeBackgroundButton = view.findViewById(R.id.iv_freebg);
        this.removeButton = view.findViewById(R.id.iv_remove);
        this.colorList = view.findViewById(R.id.rv_color_list);
        this.toggleButton = view.findViewById(R.id.iv_bottom_toggle);
        this.textureList = view.findViewById(R.id.rv_texture_list);
        this.sizePanel = view.findViewById(R.id.ll_size_panel);
        this.colorLabel = view.findViewById(R.id.tv_color_label);
        this.sliderPanel = view.findViewById(R.id.ll_slider_panel);
        this.radiusSeekBar = view.findViewById(R.id.sb_radius);
        this.radiusTitle = view.findViewById(R.id.tv_radius_title);
        this.radiusValue = view.findViewById(R.id.tv_radius_value);
        this.adjustButton = view.findViewById(R.id.iv_adjust);
        RelativeLayout actionLayout = view.findViewById(R.id.rl_action_layout);
        this.confirmButton = view.findViewById(R.id.tv_confirm);
        this.cancelButton = view.findViewById(R.id.tv_cancel);
        this.colorListContainer = view.findViewById(R.id.ll_color_list_container);
        this.pickColorButton = view.findViewById(R.id.iv_color_pick);
        this.pickColorCloseButton = view.findViewById(R.id.iv_color_pick_close);
        this.pickColorText = view.findViewById(R.id.tv_pick_color);
        this.freeBackgroundButton.setOnClickListener(this);
        this.removeButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.toggleButton.setOnClickListener(this);
        this.radiusSeekBar.setOnSeekBarChangeListener(this);
        this.adjustButton.setOnClickListener(this);
        this.pickColorButton.setOnClickListener(this);
        this.pickColorText.setOnClickListener(this);
        // Arguments carry the state of the previous session. Without them the constructor defaults
        // stay, and colorParams remains null.
        Bundle mArgs = getArguments();
        if (mArgs != null) {
            this.freePath = mArgs.getString("freePath");
            this.colorPosition = mArgs.getInt("freeColorPosition");
            // Resolved against items as it stands now, so an unknown or empty path gives -1.
            this.selectedPosition = this.indexOfPath(this.freePath);
            this.showColor = mArgs.getBoolean("isShowColor");
            this.customImage = mArgs.getBoolean("isCustomImage");
            this.radius = mArgs.getInt("freeRadius", 5);
            this.immersiveStatusBar = mArgs.getBoolean("isImmersiveStatusBar", false);
            // A custom image has no list path, so freePath is cleared and
            // freeBackgroundParams.path starts as null.
            if (this.customImage) {
                this.freePath = null;
            }

            this.customColor = mArgs.getBoolean("isCustomColor", false);
            float moveX = mArgs.getFloat("moveX", 0.0F);
            // Defaults when absent: moveX 0, moveY 1 and hue 360.
            float moveY = mArgs.getFloat("moveY", 1.0F);
            float figureRotate = mArgs.getFloat("hue", 360.0F);
            ColorPalette  colorData = new ColorPalette();
            this.colorParams = colorData;
            colorData.hue = figureRotate;
            colorData.moveY = moveY;
            colorData.moveX = moveX;
        }

        LinearLayoutManager colorListLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        this.colorList.setLayoutManager(colorListLayoutManager);
        this.colorAdapter = new OptionAdapter(this.getActivity(), this.items);
        ThemeStyle themeStyle = this.theme;
        int defaultColor = this.primaryColor;
        this.colorAdapter.style = themeStyle;
        this.colorAdapter.tintColor = defaultColor;
        this.colorList.setAdapter(this.colorAdapter);
        this.colorAdapter.listener = this;
        // This lookup works only because onCreate already stored editorCallback. Without an
        // EditorHost activity, the editor calls guarded by null checks here and in the handlers
        // are skipped.
        if (this.editorCallback != null) {
            this.editorListener = ((PhotoEditorActivity) this.editorCallback).editorActivityRef;
        }

        // Creates the StickerViewModel through the application factory and observes its free
        // stickers for the view's lifetime, so delivery stops once the view is destroyed.
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.getInstance(this.getActivity().getApplication()).create(StickerViewModel.class).getFreeStickers().observe(this.getViewLifecycleOwner(), new SwitchingObserver(this, 2));
        this.backgroundRepository = DownloadDatabaseHolder.getInstance(this.getActivity()).getDao();
        LinearLayoutManager textureListLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        this.textureList.setLayoutManager(textureListLayoutManager);
        this.textureAdapter = new EffectAdapter(this.getActivity());
        this.textureList.setAdapter(this.textureAdapter);
        this.textureAdapter.listener = this;

        this.colorAdapter.selectPosition(this.selectedPosition);
        // Only row 0 shows the color strip; any other selection, including -1, hides it.
        if (this.selectedPosition != 0) {
            this.colorListContainer.setVisibility(View.GONE);
        }

        // A custom color has no strip slot, so -1 is selected instead of the stored position.
        if (this.customColor) {
            this.colorPosition = -1;
        }

        this.textureAdapter.setSelectedPosition(this.colorPosition);
        this.radiusValue.setText("" + this.radius);
        this.radiusSeekBar.setProgress(this.radius);
        if (this.customImage) {
            this.adjustButton.setSelected(true);
            this.sliderPanel.setVisibility(View.VISIBLE);
        }

        this.setPickColorVisible(this.customColor);
        // Snapshot of the starting state that confirm later commits. Its colorIndex is looked up
        // in the texture adapter for colorPosition.
        FreeBackgroundParams paramsData = new FreeBackgroundParams();
        this.freeBackgroundParams = paramsData;
        paramsData.radius = this.radius;
        paramsData.path = this.freePath;
        paramsData.customImage = this.customImage;
        paramsData.selectedPosition = this.selectedPosition;
        paramsData.showColor = this.showColor;
        paramsData.colorPosition = this.colorPosition;
        paramsData.colorIndex = this.textureAdapter.getColorIndex(this.colorPosition);
        // Non-default themes recolor the buttons, panels, labels and seek bar with primaryColor
        // and secondaryColor. The default theme only swaps the toggle icon.
        if (this.theme != ThemeStyle.DEFAULT) {
            int editor_unchoose_color = getResources().getColor(R.color.editor_unchoose_color);
            this.cancelButton.setColorFilter(this.primaryColor);
            this.confirmButton.setColorFilter(this.primaryColor);
            this.freeBackgroundButton.setColorFilter(editor_unchoose_color);
            this.removeButton.setColorFilter(editor_unchoose_color);
            this.sizePanel.setBackgroundColor(this.secondaryColor);
            this.colorLabel.setTextColor(this.primaryColor);
            this.bottomContainer.setBackgroundColor(this.secondaryColor);
            this.headerLayout.setBackgroundColor(this.secondaryColor);
            this.textureList.setBackgroundColor(this.secondaryColor);
            this.radiusTitle.setTextColor(this.primaryColor);
            this.radiusValue.setTextColor(this.primaryColor);
            AppCompatSeekBar seekBar = this.radiusSeekBar;
            Drawable thumb = seekBar.getThumb();
            if (thumb != null) {
                thumb.setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
            }

            Drawable progressDrawable = seekBar.getProgressDrawable();
            if (progressDrawable != null) {
                progressDrawable.setColorFilter(this.primaryColor, PorterDuff.Mode.SRC_ATOP);
            }

            this.tintIcon(this.adjustButton, this.customImage);
            this.toggleButton.setImageResource(R.drawable.ic_free_cancel);
        } else {
            this.toggleButton.setImageResource(R.drawable.ic_free_arrow);
        }

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        androidx.fragment.app.FragmentActivity activity = this.getActivity();
        // Only an EditorHost activity wires up the panel. editorCallback is later cast to
        // PhotoEditorActivity, so the host must be that class.
        if (activity instanceof EditorHost) {
            this.editorCallback = (EditorHost) activity;
        }

        if (this.editorCallback != null) {
            this.theme = ((PhotoEditorActivity) this.editorCallback).themeStyle;
        }

        // Only the WHITE theme swaps in resource colors; other themes keep the black and white
        // defaults.
        if (this.theme == ThemeStyle.WHITE) {
            this.primaryColor = getResources().getColor(R.color.image_drawee_black_color);
            this.secondaryColor = getResources().getColor(R.color.editor_app_background);
        }

    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // A running slide animation is cancelled so its listener stops moving slidingPanel after
        // the view is gone.
        if (this.panelAnimator != null && this.panelAnimator.isRunning()) {
            this.panelAnimator.cancel();
            this.panelAnimator = null;
        }

        // Leaving without confirm, whether by cancel, back or any other removal, ends the same
        // way: the fragment is removed, the main panel is shown, and nothing is committed.
        if (!this.confirmed) {
            EditorHost editorCallback = this.editorCallback;
            if (editorCallback != null) {
                ((PhotoEditorActivity) editorCallback).removeFragment(this);
            }

            EditorActivityRef editorRef = this.editorListener;
            if (editorRef != null) {
                this.editorListener.activity.showPanel(this.editorListener.activity.mainPanel);
                this.editorListener.activity.mainPanelShown = true;
            }
        }

    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // fromUser is ignored, so the setProgress call in onViewCreated also lands here. Only the
        // field and the label change on each step; the editor gets the radius when the drag ends
        // or from the adjust button.
        this.radius = i;
        this.radiusValue.setText("" + i);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        EditorActivityRef editorRef = this.editorListener;
        if (editorRef != null) {
            editorRef.setRadius(this.radius);
        }

    }

    /**
     * Returns the first index whose localPath equals path. It returns -1 when path is null or
     * empty or matches nothing, and entries with a null localPath never match.
     */
    public final int indexOfPath(String path) {
        for (int i = 0; i < this.items.size(); ++i) {
            StickerItem item = (StickerItem) this.items.get(i);
            String filePath = item.localPath;
            if (!TextUtils.isEmpty(path)) {
                if (path.equals(filePath)) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_free_background, container, false);

    }
}
