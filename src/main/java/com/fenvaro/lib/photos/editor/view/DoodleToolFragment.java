/*
 * Hosts the doodle panel of the photo editor. onAttach builds the tab and tool lists, and
 * onViewCreated binds the views and theme colors. After that, each click, color choice and seek
 * bar change becomes a call on editListener or a direct edit of the current BrushLayer on the
 * DrawingBoard. selectedIndex and selectedMode are shared state: selectedIndex 0 means the text
 * item is chosen, so size calls use textSize and the text seek bar, and any other value uses
 * brushSize. Undo and redo rebuild a layer's visible strokes from a prefix of its stroke history.
 * onDestroyView finishes and locks the board unless confirm or cancel already ran, and it always
 * removes the keyboard layout listener.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.ColorAdapter;
import app.editor.adapter.ColorSelectionListener;
import app.editor.adapter.EffectAdapter;
import board.DrawingBoard;
import brush.BrushLayer;
import app.image.holder.BrushStroke;
import app.image.holder.ColorPalette;
import app.editor.ToolItem;
import dispatch.TouchInterceptor;
import app.editor.EditMode;
import host.EditorHost;
import theme.ThemeStyle;
import element.Element;
import app.input.MultiTextWatcher;
import app.editor2.EditorActionListener;
import app.editor2.EditorActivityRef;
import palette.*;
import app.editor.EditorTool;
import ui.touch.TouchHandler;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;
import com.fenvaro.lib.photos.editor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as its own listener for clicks, color choices from both adapters, both seek bars and layout
 * passes of the text field, so every callback below reads and writes the same fields.
 */
public class DoodleToolFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, ColorSelectionListener, SeekBar.OnSeekBarChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

    public EditorHost editorHost;
    public EditorActivityRef editListener;
    /**
     * Set from the isContainEraser argument in onAttach; when false, onViewCreated hides the
     * fourth tab.
     */
    public boolean containsEraser = false;
    /**
     * Mode code sent to editListener with brush and text calls: 5 for text, 6, 7, 10 and 9 for
     * effect positions 1 to 4, 11 for stamp items, 12 for the eraser, and defaultIndex after the
     * first tab.
     */
    public int selectedMode = 0;

    public AppCompatImageButton cancelButton;
    public AppCompatImageButton confirmButton;

    public AppCompatImageButton tabFirstButton;
    public AppCompatImageButton tabSecondButton;
    public AppCompatImageButton tabThirdButton;
    public AppCompatImageButton tabFourthButton;
    public AppCompatImageButton tabFifthButton;

    public ImageView eraserView;
    public SeekBar brushSizeBar;
    public EditText textInput;
    public AppCompatImageButton undoButton;
    public AppCompatImageButton redoButton;
    public ImageView textAlignView;
    public LinearLayout textPanel;
    public SeekBar textSizeBar;
    public LinearLayout bottomPanel;
    public LinearLayout sideToolPanel;

    /**
     * Five ToolItems built in onAttach that feed optionAdapter's tab rows.
     */
    public ArrayList tabItems;

    public RecyclerView subOptionList;
    public RecyclerView optionList;

    public ColorAdapter optionAdapter;
    public palette.ColorAdapter brushAdapter;
    public EffectAdapter eraserAdapter;

    /**
     * Last tab tapped: 0 to 3 for tab_0 to tab_3 and 9 for tab_4. showTab compares against it
     * before the handlers overwrite it.
     */
    public int currentTab;
    /**
     * Brush width committed on seek bar release as progress plus 5, so the default 10 maps to
     * progress 5.
     */
    public int brushSize = 10;
    public int colorValue = Color.RED;
    public boolean tabVisible = true;
    public final ArrayList toolItems = new ArrayList();
    /**
     * Index into toolItems chosen in the effect list; -1 means none. Index 0 is the text item, and
     * every size path checks it to choose textSize and the text seek bar over brushSize.
     */
    public int selectedIndex = -1;
    /**
     * Mode sent when the first tab is tapped.
     */
    public int defaultIndex = 0;
    /**
     * Text size committed as text seek bar progress plus 20; the default 35 shows as progress 15.
     */
    public int textSize = 35;
    public String textValue = "";
    /**
     * Selection restored in optionAdapter when the first tab is tapped.
     */
    public int defaultTextIndex = 0;

    /**
     * Set by confirm and cancel before the fragment is removed; onDestroyView skips the board
     * teardown when it is true.
     */
    public boolean fromApply = false;
    /**
     * Bottom margin currently applied to textPanel to clear the keyboard. It is kept so
     * onGlobalLayout rebuilds layout params only when the value changes.
     */
    public int keyboardOffset = 0;
    /**
     * Last preview sizes for text and brush, kept apart so applyProgress can restore the right one
     * when the mode changes.
     */
    public float textProgress = 0f;
    public float brushProgress = 0f;

    public AppCompatImageView actionImageView;
    public AppCompatTextView actionTextView;
    public ColorPalette paletteHelper;
    public CircleImageView colorPickButton;

    /**
     * Black icons on white panels unless onCreate loads the WHITE theme colors; onViewCreated
     * applies these colors only for a non-default theme.
     */
    public ThemeStyle themeStyle = ThemeStyle.DEFAULT;
    public int iconColor = Color.BLACK;
    public int panelColor = Color.WHITE;
    public int thumbColor = Color.BLACK;
    public int progressColor = Color.BLACK;
    /**
     * True while a color pick is pending after the pick button was tapped. The next color change
     * or effect tab tap clears it and restores the button image.
     */
    public boolean pendingReset = false;
    /**
     * Icon resources for the eleven effect-list ToolItems, paired by index with iconDrawables and
     * toolTypeIds in onAttach.
     */
    public final int[] toolIconIds = {2131755221,
            2131755225,
            2131755226,
            2131755231,
            2131755230,
            2131755228,
            2131755229,
            2131755232,
            2131755222,
            2131755223,
            2131755224};
    /**
     * Per-item mode read in the tab_4 handler: 2 shows the side tool panel and 0 hides it. The
     * array has twelve entries, but onAttach reads only the first eleven, one per icon.
     */
    public final int[] toolTypeIds = {2, 2, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Stamp drawables per tool item. The first five rows are empty because applyMode handles
     * positions below 5 through its brush branch, which never reads them.
     */
    public Drawable[][] iconDrawables;

    /**
     * Binds every view and listener, then syncs the seek bars and the preview with the current
     * sizes and applies theme tinting. It relies on onAttach having created optionAdapter,
     * brushAdapter and eraserAdapter, which Fragment lifecycle ordering guarantees.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        confirmButton = view.findViewById(R.id.rl_confirm);
        confirmButton.setOnClickListener(this);

        cancelButton = view.findViewById(R.id.rl_cancel);
        cancelButton.setOnClickListener(this);

        tabFirstButton = view.findViewById(R.id.tab_0);
        tabFirstButton.setOnClickListener(this);
        // The first tab starts selected, matching the initial currentTab of 0.
        tabFirstButton.setSelected(true);

        tabSecondButton = view.findViewById(R.id.tab_1);
        tabSecondButton.setOnClickListener(this);

        tabThirdButton = view.findViewById(R.id.tab_2);
        tabThirdButton.setOnClickListener(this);

        tabFourthButton = view.findViewById(R.id.tab_3);

        tabFifthButton = view.findViewById(R.id.tab_4);
        tabFifthButton.setOnClickListener(this);

        eraserView = view.findViewById(R.id.tv_eraser);
        eraserView.setOnClickListener(this);

        brushSizeBar = view.findViewById(R.id.brush_size_seekbar);
        brushSizeBar.setOnSeekBarChangeListener(this);

        textInput = view.findViewById(R.id.et_text);
        undoButton = view.findViewById(R.id.undo_image_button);
        redoButton = view.findViewById(R.id.redo_image_button);
        textAlignView = view.findViewById(R.id.iv_text_align);
        LinearLayout layout = view.findViewById(2131362474);
        textPanel = view.findViewById(R.id.text_panel);
        textSizeBar = view.findViewById(R.id.text_size_seekbar);
        bottomPanel = view.findViewById(R.id.bottom_panel);
        sideToolPanel = view.findViewById(R.id.side_tool_panel);
        actionImageView = view.findViewById(R.id.action_image_view);
        AppCompatImageView actionImageView2 = view.findViewById(R.id.action_image_view_sub);
        actionTextView = view.findViewById(R.id.action_text_view);
        colorPickButton = view.findViewById(R.id.color_pick_button);

        actionTextView.setOnClickListener(this);
        actionImageView.setOnClickListener(this);
        textSizeBar.setOnSeekBarChangeListener(this);
        redoButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        textAlignView.setOnClickListener(this);
        colorPickButton.setOnClickListener(this);

        subOptionList = view.findViewById(R.id.effect_list);
        brushAdapter.listener = this;
        // Without the eraser flag the fourth tab is hidden, though its click listener is still set
        // below.
        if (!containsEraser) {
            tabFourthButton.setVisibility(View.GONE);
        }

        tabFourthButton.setOnClickListener(this);
        optionList = view.findViewById(R.id.tool_list);
        // The color pick button appears only in Single edit mode.
        if (editorHost != null && ((PhotoEditorActivity) editorHost).editMode == EditMode.Single) {
            colorPickButton.setVisibility(View.VISIBLE);
        }

        com.facebook.appevents.j_2.h(getContext(), 5f);

        // Seek bars hold a size minus an offset: brush progress is brushSize - 5 and text progress
        // is textSize - 20, the inverses of onStopTrackingTouch. Default brushSize 10 gives
        // progress 5, and textSize 35 gives 15.
        int progress = brushSize;
        progress = progress - 5;
        brushSizeBar.setProgress(progress);

        textSizeBar.setProgress(textSize - 20);

        // Both lists scroll horizontally; the sub list shows brushAdapter's colors.
        LinearLayoutManager subManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        subOptionList.setLayoutManager(subManager);
        subOptionList.setAdapter(brushAdapter);
        LinearLayoutManager listManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        // Change animations are turned off on the next line, so an item rebound through refresh()
        // updates in place without RecyclerView's default cross-fade.
        optionList.setLayoutManager(listManager);
        ((androidx.recyclerview.widget.SimpleItemAnimator) optionList.getItemAnimator()).setSupportsChangeAnimations(false);
        // Adapters get the theme and icon color before they are attached, so their first bind
        // already uses them.
        ColorAdapter colorAdapter = optionAdapter;
        colorAdapter.style = this.themeStyle;
        colorAdapter.unselectedColor = this.iconColor;
        optionList.setAdapter(optionAdapter);
        EffectAdapter eraserAdapter = this.eraserAdapter;
        eraserAdapter.mode = this.themeStyle;
        eraserAdapter.tintColor = this.iconColor;
        textInput.addTextChangedListener(new MultiTextWatcher(this, 4));

        textInput.setOnEditorActionListener(new EditorActionListener(this, 2));
        textInput.setOnTouchListener(new TouchInterceptor(1));
        textAlignView.setOnTouchListener(new TouchHandler(this, 3));
        // Registered here and removed in onDestroyView; onGlobalLayout uses it to follow the soft
        // keyboard.
        textInput.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Undo and redo start disabled; the redo handler re-enables undo and the undo handler
        // re-enables redo.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        // The initial preview size follows the selected item. For text, textSize 35 gives 42
        // divided by the text bar's max. For brushes, brushSize 10 gives (10 + 10) × 0.8 = 16
        // divided by the brush bar's max, e.g. 0.16 with a max of 100.
        if (this.editListener != null) {
            if (this.selectedIndex == 0) {
                this.textProgress = ((textSize * 1.2f) / textSizeBar.getMax());
                this.editListener.previewSize(this.textProgress, false);
            } else {
                this.brushProgress = (((float) (10 + brushSize)) * 0.8f) / brushSizeBar.getMax();
                this.editListener.previewSize(this.brushProgress, false);
            }
        }
        // Theme tinting applies only outside DEFAULT. Thumbs and progress drawables use SRC_ATOP,
        // so only their drawn pixels take the color.
        if (themeStyle != ThemeStyle.DEFAULT) {
            bottomPanel.setBackgroundColor(panelColor);
            optionList.setBackgroundColor(panelColor);
            cancelButton.setColorFilter(iconColor);
            confirmButton.setColorFilter(iconColor);
            tabFirstButton.setColorFilter(iconColor);
            tabFifthButton.setColorFilter(iconColor);
            eraserView.setColorFilter(iconColor);
            tabFourthButton.setColorFilter(iconColor);
            // Themed icons for alignment, undo and redo replace the defaults.
            textAlignView.setImageResource(2131755152);
            undoButton.setImageResource(2131231112);
            redoButton.setImageResource(2131231110);

            textPanel.setBackgroundColor(panelColor);
            textInput.setTextColor(iconColor);
            textInput.setHintTextColor(iconColor);
            Drawable brushSizeThumbMode = brushSizeBar.getThumb();
            if (brushSizeThumbMode != null) {
                brushSizeThumbMode.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable progressDrawableMode = brushSizeBar.getProgressDrawable();
            if (progressDrawableMode != null) {
                progressDrawableMode.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
            }

            Drawable textSizeThumbMode = textSizeBar.getThumb();
            if (textSizeThumbMode != null) {
                textSizeThumbMode.setColorFilter(thumbColor, PorterDuff.Mode.SRC_ATOP);
            }
            Drawable progressDrawableMode2 = textSizeBar.getProgressDrawable();
            if (progressDrawableMode2 != null) {
                progressDrawableMode2.setColorFilter(progressColor, PorterDuff.Mode.SRC_ATOP);
            }

            // tintButton gives the initially selected first tab the highlight color.
            tintButton(tabFirstButton, true);
        }
    }

    /**
     * Stores the chosen color and resends the brush with the size that matches the current item:
     * textSize when the text item is selected, brushSize otherwise. Nothing is stored when
     * editListener is null.
     */
    @Override
    public final void onColorChanged(int color, int position) {
        EditorActivityRef editListener = this.editListener;
        if (editListener != null) {
            this.colorValue = color;
            if (this.selectedIndex == 0) {
                editListener.setBrush(color, this.selectedMode, this.textSize);
            } else {
                editListener.setBrush(color, this.selectedMode, this.brushSize);
            }
            // A color choice ends a pending pick, so the pick button image is reset and the flag
            // cleared.
            if (this.pendingReset) {
                this.pendingReset = false;
                this.colorPickButton.setImageResource(2131232147);
            }
        }
    }

    /**
     * Shows optionList for a newly chosen tab; tapping the tab that is already current toggles the
     * list hidden or visible. Callers must call this before assigning currentTab, since it
     * compares position with the previous tab. Pressing tab_1 twice in a row therefore shows and
     * then hides the list.
     */
    public final void showTab(int position) {
        if (this.currentTab == position) {
            if (this.tabVisible) {
                this.tabVisible = false;
                this.optionList.setVisibility(View.GONE);
            } else {
                this.tabVisible = true;
                this.optionList.setVisibility(View.VISIBLE);
            }
        } else {
            this.tabVisible = true;
            this.optionList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Colors a tab button with a highlight color resource when selected and with iconColor
     * otherwise. It does nothing under the DEFAULT theme.
     */
    public final void tintButton(AppCompatImageButton button, boolean isSelected) {
        if (themeStyle != ThemeStyle.DEFAULT) {
            if (isSelected) {
                button.setColorFilter(this.getResources().getColor(2131100006));
            } else {
                button.setColorFilter(iconColor);
            }
        }
    }

    /**
     * Turns an effect list position into an editor mode. Positions below 5 map to a mode code sent
     * through editListener: text for 0 and brushes otherwise. Higher positions configure a stamp
     * brush directly on the board's BrushLayer using that item's drawables. The text field is
     * hidden first and shown again only for position 0.
     */
    public final void applyMode(int position) {
        textInput.setVisibility(View.INVISIBLE);
        // Position 1 sends mode 6, 2 sends 7, 3 sends 10 and 4 sends 9, each with colorValue and
        // brushSize; nothing is sent when editListener is null.
        if (position < 5) {
            EditorActivityRef listener = this.editListener;
            if (listener != null) {
                switch (position) {
                    case 0:
                        textInput.setVisibility(View.VISIBLE);
                        selectedMode = 5;
                        // The typed text is sent; an empty field falls back to a default string
                        // resource, so the text element is never blank.
                        this.textValue = this.textInput.getText().toString();
                        if (TextUtils.isEmpty(this.textValue)) {
                            this.textValue = getContext().getString(2131952127);
                        }
                        this.editListener.setText(this.textValue, this.colorValue, this.selectedMode, this.textSize);
                        break;
                    case 1:
                        selectedMode = 6;
                        listener.setBrush(this.colorValue, selectedMode, this.brushSize);
                        break;
                    case 2:
                        selectedMode = 7;
                        listener.setBrush(this.colorValue, selectedMode, this.brushSize);
                        break;
                    case 3:
                        selectedMode = 10;
                        listener.setBrush(this.colorValue, selectedMode, this.brushSize);
                        break;
                    case 4:
                        selectedMode = 9;
                        listener.setBrush(this.colorValue, selectedMode, this.brushSize);
                        break;
                    case 5:
                        selectedMode = 8;
                        listener.setBrush(this.colorValue, selectedMode, this.brushSize);
                        break;
                }

            }
        } else {
            // Stamp items use mode 11 and carry their own drawable set from toolItems at the same
            // position.
            EditorActivityRef listener = this.editListener;
            if (listener != null) {
                selectedMode = 11;
                int colorValueSubMode = this.colorValue;
                int brushSizeSubMode = this.brushSize;
                int modeSub = position;
                Drawable[] drawablesSub = ((ToolItem) this.toolItems.get(position)).brushDrawables;
                PhotoEditorActivity editorActivity = listener.activity;
                EditorTool y = editorActivity.editorView.currentTool;
                if (y instanceof DrawingBoard) {
                    DrawingBoard drawingBoard = (DrawingBoard) y;
                    BrushLayer brushLayer = (BrushLayer) drawingBoard.currentBrush;
                    // An existing current brush layer is reconfigured in place; otherwise a new
                    // one is built with the activity's next layer id and added to the board.
                    if (brushLayer != null) {
                        brushLayer.addFlag(16);

                        BrushLayer brushLayer2 = brushLayer;
                        brushLayer2.brushType = 11;
                        brushLayer2.setBrushSize(brushSizeSubMode);
                        brushLayer2.stampDrawables = drawablesSub;
                        // Stamp width comes from the first drawable's intrinsic width scaled by
                        // magicScale: a 48 px drawable with magicScale 0.5 gives 24. A null or
                        // empty drawable set leaves stampWidth unchanged.
                        if (drawablesSub != null && drawablesSub.length > 0) {
                            brushLayer2.stampWidth = ((float) drawablesSub[0].getIntrinsicWidth()) * brushLayer2.magicScale;
                        }
                        brushLayer2.magicPosition = modeSub;

                        brushLayer2.setBrushColor(colorValueSubMode);
                    } else {
                        // The board records the layer id before the layer is built with it.
                        int layerId = editorActivity.nextLayerId;
                        drawingBoard.layerId = layerId;
                        BrushLayer brushLayer2 = new BrushLayer(drawingBoard, layerId);
                        brushLayer2.brushType = 11;

                        BrushLayer brushLayer3 = brushLayer2;
                        BrushLayer brushLayer4 = brushLayer2;
                        brushLayer3.setBrushSize(brushSizeSubMode);
                        brushLayer3.stampDrawables = drawablesSub;
                        if (drawablesSub != null && drawablesSub.length > 0) {
                            brushLayer4.stampWidth = ((float) drawablesSub[0].getIntrinsicWidth()) * brushLayer4.magicScale;
                        }

                        brushLayer4.setBrushColor(colorValueSubMode);
                        brushLayer4.magicPosition = modeSub;
                        drawingBoard.addBrush(brushLayer2);
                    }
                    Iterator it = drawingBoard.layers.iterator();
                    while (it.hasNext()) {
                        ((BrushLayer) ((Element) it.next())).getClass();
                    }
                }
            }
        }
    }

    /**
     * Resends the cached preview size for text or brush without recomputing it, so switching modes
     * restores the last size seen for that mode.
     */
    public final void applyProgress(boolean textMode) {
        if (this.editListener != null) {
            if (textMode) {
                this.editListener.previewSize(this.textProgress, false);
            } else {
                this.editListener.previewSize(this.brushProgress, false);
            }
        }
    }

    /**
     * Dispatches by view id. Tab handlers swap optionList's adapter, update selection state and
     * tint, and resend the brush. The remaining branches act on the board's current BrushLayer to
     * clear, undo, redo or pick a color, and they change no layer when the current tool is not a
     * DrawingBoard.
     */
    @Override
    public final void onClick(View view) {
        int viewId = view.getId();
        // Confirm and cancel take identical steps here. Both mark fromApply before removal so
        // onDestroyView leaves the board alone, then call exit().
        if (viewId == R.id.rl_confirm) {
            this.fromApply = true;
            if (this.editorHost != null) {
                ((PhotoEditorActivity) this.editorHost).removeFragment(this);
            }
            if (this.editListener != null) {
                this.editListener.exit();
            }
        } else if (viewId == R.id.rl_cancel) {
            this.fromApply = true;
            if (this.editorHost != null) {
                ((PhotoEditorActivity) this.editorHost).removeFragment(this);
            }
            if (this.editListener != null) {
                this.editListener.exit();
            }
        } else if (viewId == R.id.tab_0) {
            // Restores the drawing-color tab: optionAdapter at variant 0 with its image selection,
            // the brush seek bar shown, and selectedMode back to defaultIndex.
            this.sideToolPanel.setVisibility(View.VISIBLE);
            this.optionList.setAdapter(this.optionAdapter);
            this.optionList.setVisibility(View.VISIBLE);
            this.currentTab = 0;
            this.textInput.setVisibility(View.INVISIBLE);
            this.selectedMode = defaultIndex;
            ColorAdapter colorAdapter = this.optionAdapter;
            colorAdapter.variant = 0;
            colorAdapter.selectedIndex = colorAdapter.imageSelected;
            colorAdapter.refresh();
            this.tabFirstButton.setSelected(true);
            this.tabSecondButton.setSelected(false);
            this.tabThirdButton.setSelected(false);
            this.tabFourthButton.setSelected(false);
            this.tabFifthButton.setSelected(false);
            tintButton(this.tabFirstButton, true);
            tintButton(this.tabFifthButton, false);
            tintButton(this.tabFourthButton, false);
            EditorActivityRef editorActivityRef = this.editListener;
            if (editorActivityRef != null) {
                editorActivityRef.setBrush(this.colorValue, this.selectedMode, this.brushSize);
            }
            this.textSizeBar.setVisibility(View.GONE);
            this.brushSizeBar.setVisibility(View.VISIBLE);
            ColorAdapter colorAdapter2 = this.optionAdapter;
            // The selection is set again from defaultTextIndex, so after the second refresh this
            // value, not imageSelected, is the one that remains.
            colorAdapter2.previousSelected = colorAdapter2.selectedIndex = this.defaultTextIndex;
            colorAdapter2.refresh();
            // Leaving the text item resets selectedIndex, so the size callbacks go back to
            // brushSize.
            if (this.selectedIndex == 0) {
                this.selectedIndex = -1;
            }
            applyProgress(false);
        } else if (viewId == R.id.tab_1) {
            // showTab runs before currentTab changes, so a second tap on this tab hides the list.
            showTab(1);
            this.currentTab = 1;
            this.optionList.setAdapter(brushAdapter);
            this.tabFirstButton.setSelected(false);
            this.tabSecondButton.setSelected(true);
            this.tabThirdButton.setSelected(false);
            this.tabFourthButton.setSelected(false);
            this.tabFifthButton.setSelected(false);
            tintButton(this.tabFourthButton, false);
            EditorActivityRef editorActivityRef2 = this.editListener;
            if (editorActivityRef2 != null) {
                editorActivityRef2.setBrush(this.colorValue, this.selectedMode, this.brushSize);
            }
        } else if (viewId == R.id.tab_2) {
            // Uses the same adapter as the first tab, switched to variant 2 with its text
            // selection.
            optionList.setAdapter(optionAdapter);
            showTab(2);
            this.currentTab = 2;
            optionAdapter.variant = 2;
            optionAdapter.selectedIndex = optionAdapter.textSelected;
            optionAdapter.refresh();

            this.tabFirstButton.setSelected(false);
            this.tabSecondButton.setSelected(false);
            // Tab 2 appears selected only while its list is visible after showTab
            // has toggled it.
            if (this.optionList.getVisibility() == View.GONE) {
                this.tabThirdButton.setSelected(false);
            } else {
                this.tabThirdButton.setSelected(true);
            }
            this.tabFourthButton.setSelected(false);
            tintButton(this.tabFourthButton, false);
            this.tabFifthButton.setSelected(false);
            EditorActivityRef editorActivityRef3 = this.editListener;
            if (editorActivityRef3 != null) {
                editorActivityRef3.setBrush(this.colorValue, this.selectedMode, this.brushSize);
            }
        } else if (viewId == R.id.tab_3) {
            this.currentTab = 3;
            this.selectedMode = 12;
            EditorActivityRef editorActivityRef4 = this.editListener;
            if (editorActivityRef4 != null) {
                // Eraser width is double the brush size; e.g. brushSize 10 gives a stroke width of
                // 20. It is set on every layer of the board, not just the current one.
                float erazerSize = (float) (this.brushSize * 2);
                EditorTool editorTool5 = editorActivityRef4.activity.editorView.currentTool;
                if (editorTool5 instanceof DrawingBoard) {
                    DrawingBoard drawingBoard5 = (DrawingBoard) editorTool5;
                    Iterator it2 = drawingBoard5.layers.iterator();
                    while (it2.hasNext()) {
                        BrushLayer brushLayer3 = (BrushLayer) ((Element) it2.next());
                        brushLayer3.getClass();
                        brushLayer3.brushType = 12;
                        brushLayer3.eraserSize = erazerSize;
                        brushLayer3.eraserPaint.setStrokeWidth(erazerSize);
                        brushLayer3.addFlag(32);
                    }
                }
            }
            this.tabFourthButton.setSelected(true);
            tintButton(this.tabFourthButton, true);
            // Both list selections are cleared while erasing.
            this.eraserAdapter.selectedPosition = -1;
            this.eraserAdapter.previousPosition = -1;
            this.eraserAdapter.refresh();
            ColorAdapter colorAdapter2 = this.optionAdapter;
            colorAdapter2.selectedIndex = -1;
            colorAdapter2.previousSelected = -1;
            colorAdapter2.refresh();
            this.textSizeBar.setVisibility(View.GONE);
            this.brushSizeBar.setVisibility(View.VISIBLE);
            if (this.selectedIndex == 0) {
                this.selectedIndex = -1;
            }
            applyProgress(false);
        } else if (viewId == R.id.tab_4) {
            this.optionList.setAdapter(eraserAdapter);
            this.optionList.setVisibility(View.VISIBLE);
            // showTab is called only when arriving from another tab, so re-tapping this tab never
            // hides the list; the list was already made visible above.
            if (this.currentTab != 9) {
                showTab(9);
            }

            this.currentTab = 9;
            this.tabFirstButton.setSelected(false);
            this.tabSecondButton.setSelected(false);
            this.tabThirdButton.setSelected(false);
            this.tabFourthButton.setSelected(false);
            tintButton(this.tabFourthButton, false);
            tintButton(tabFirstButton, false);
            tintButton(tabFifthButton, true);
            if (this.optionList.getVisibility() == View.GONE) {
                this.tabFifthButton.setSelected(false);
            } else {
                this.tabFifthButton.setSelected(true);
            }
            // With no item chosen, the text item at index 0 becomes the default before sizes and
            // mode are applied.
            if (this.selectedIndex == -1) {
                this.selectedIndex = 0;
            }

            if (this.selectedIndex == 0) {
                this.textSizeBar.setVisibility(View.VISIBLE);
                this.brushSizeBar.setVisibility(View.GONE);
            } else {
                this.textSizeBar.setVisibility(View.GONE);
                this.brushSizeBar.setVisibility(View.VISIBLE);
            }
            // selectedIndex must be settled before these calls, because applyProgress, applyMode
            // and the toolItems lookup all read it.
            boolean z = this.selectedIndex == 0;
            applyProgress(z);
            applyMode(this.selectedIndex);
            // The item's mode decides the side tool panel: 2 shows it, 0 or 1 hides it. From
            // toolTypeIds, items 0 to 4 show it and items 5 to 10 hide it.
            int i3 = ((ToolItem) this.toolItems.get(this.selectedIndex)).mode;
            if (i3 == 0 || i3 == 1) {
                this.sideToolPanel.setVisibility(View.GONE);
            } else if (i3 == 2) {
                this.sideToolPanel.setVisibility(View.VISIBLE);
            }

            EffectAdapter effectAdapter = this.eraserAdapter;
            // Both positions of the effect adapter point at the chosen item before refresh.
            effectAdapter.previousPosition = effectAdapter.selectedPosition = this.selectedIndex;
            effectAdapter.refresh();

            if (this.pendingReset) {
                this.pendingReset = false;
                this.colorPickButton.setImageResource(2131232147);
            }
        } else if (viewId == R.id.tv_eraser) {
            // Clears the current brush layer completely: the canvas through its editorRef, all
            // paths, touch coordinates, the matrix, the strokes and the whole history. Nothing can
            // be redone afterwards.
            this.eraserView.setSelected(true);
            EditorActivityRef editorActivityRef6 = this.editListener;
            if (editorActivityRef6 != null) {
                EditorTool editorTool6 = editorActivityRef6.activity.editorView.currentTool;
                if (editorTool6 instanceof DrawingBoard) {
                    BrushLayer brushLayer4 = (BrushLayer) ((DrawingBoard) editorTool6).currentBrush;
                    if (brushLayer4 != null) {
                        brushLayer4.addFlag(16);
                        int backgroundColor = brushLayer4.backgroundColor;
                        EditorActivityRef overlayStrokeSelectionListRef = brushLayer4.editorRef;
                        if (overlayStrokeSelectionListRef != null) {
                            overlayStrokeSelectionListRef.clearCanvas(backgroundColor);
                        }
                        brushLayer4.canSave = true;
                        brushLayer4.pathLine.reset();
                        brushLayer4.pathEraser.reset();
                        brushLayer4.pathDefault.reset();
                        brushLayer4.pathGlow.reset();
                        brushLayer4.pathStroke.reset();
                        brushLayer4.downX = 0.0f;
                        brushLayer4.downY = 0.0f;
                        brushLayer4.upX = 0.0f;
                        brushLayer4.upY = 0.0f;
                        brushLayer4.currentX = 0.0f;
                        brushLayer4.currentY = 0.0f;
                        brushLayer4.matrix.reset();
                        brushLayer4.originRect.setEmpty();
                        brushLayer4.strokes.clear();
                        brushLayer4.currentStroke.points.clear();
                        brushLayer4.strokeHistory.clear();
                        brushLayer4.strokeCount = 0;
                        // Bounds are reset inverted: max at 0 and min at the display's right and
                        // bottom edges, so the first stroke folded in with min and max sets them.
                        // A null displayRect leaves min unchanged.
                        brushLayer4.maxX = 0.0f;
                        brushLayer4.maxY = 0.0f;
                        RectF rectF = brushLayer4.displayRect;
                        if (rectF != null) {
                            brushLayer4.minY = rectF.bottom;
                            brushLayer4.minX = rectF.right;
                        }
                        brushLayer4.requestRedraw();
                    }
                }
            }
        } else if (viewId == R.id.undo_image_button) {
            // Undo steps strokeCount back by one, clamped at 0, and rebuilds strokes from the
            // first strokeCount entries of strokeHistory, which keeps the undone strokes for redo.
            // With three strokes and a count of 3, undo leaves a count of 2 and strokes history[0]
            // and history[1].
            int buttonMode = -1;
            EditorActivityRef editorActivityRef7 = this.editListener;
            if (editorActivityRef7 != null) {
                EditorTool editorTool7 = editorActivityRef7.activity.editorView.currentTool;
                if (editorTool7 instanceof DrawingBoard) {
                    BrushLayer brushLayer5 = (BrushLayer) ((DrawingBoard) editorTool7).currentBrush;
                    if (brushLayer5 != null) {
                        brushLayer5.addFlag(16);
                        int currenstSelectedIndex = brushLayer5.strokeCount;
                        brushLayer5.strokeCount = currenstSelectedIndex - 1;
                        if (brushLayer5.strokeCount <= 0) {
                            brushLayer5.strokeCount = 0;
                        }

                        brushLayer5.strokes.clear();

                        int index = 0;
                        while (index < brushLayer5.strokeCount) {
                            brushLayer5.strokes.add((BrushStroke) brushLayer5.strokeHistory.get(index));
                            index++;
                        }
                        if (brushLayer5.strokes.size() == 0) {
                            brushLayer5.canSave = true;
                        }
                        // Bounds are reset and recomputed over the remaining strokes; eraser
                        // strokes never widen them.
                        RectF rectF2 = brushLayer5.displayRect;
                        brushLayer5.minY = rectF2.bottom;
                        brushLayer5.minX = rectF2.right;
                        brushLayer5.maxY = 0.0f;
                        brushLayer5.maxX = 0.0f;
                        Iterator it3 = brushLayer5.strokes.iterator();
                        while (it3.hasNext()) {
                            BrushStroke storkeDataHolder = (BrushStroke) it3.next();
                            if (!storkeDataHolder.isEraser()) {
                                brushLayer5.minX = Math.min(storkeDataHolder.getLeftMin(), brushLayer5.minX);
                                brushLayer5.minY = Math.min(storkeDataHolder.getTopMin(), brushLayer5.minY);
                                brushLayer5.maxY = Math.max(storkeDataHolder.getBottomMax(), brushLayer5.maxY);
                                brushLayer5.maxX = Math.max(storkeDataHolder.getRightMax(), brushLayer5.maxX);
                            }
                        }
                        brushLayer5.requestRedraw();

                        // buttonMode takes the layer's modeSecond at the end of history, modeFirst
                        // at the start, and 0 in between; only a value of 1 disables undo. With no
                        // brush layer it stays -1 and undo stays enabled.
                        if (brushLayer5.strokeCount == brushLayer5.strokeHistory.size()) {
                            buttonMode = brushLayer5.modeSecond;
                        } else if (brushLayer5.strokeCount == 0) {
                            buttonMode = brushLayer5.modeFirst;
                        } else {
                            buttonMode = 0;
                        }
                    }
                }
                if (buttonMode == 1) {
                    this.undoButton.setEnabled(false);
                }
                // After an undo there is something to redo, so redo is always enabled here.
                this.redoButton.setEnabled(true);
            }
        } else if (viewId == R.id.redo_image_button) {
            // Redo steps strokeCount forward by one, clamped at the history size, and rebuilds
            // strokes from that prefix. A history of 3 with a count of 2 gives a count of 3 and
            // all three strokes; a further redo leaves the count at 3.
            int buttonMode = -1;

            EditorActivityRef editorActivityRef8 = this.editListener;
            if (editorActivityRef8 != null) {
                EditorTool editorTool8 = editorActivityRef8.activity.editorView.currentTool;
                if (editorTool8 instanceof DrawingBoard) {
                    BrushLayer brushLayer6 = (BrushLayer) ((DrawingBoard) editorTool8).currentBrush;
                    if (brushLayer6 != null) {
                        brushLayer6.addFlag(16);

                        int currenstSelectedIndex = brushLayer6.strokeCount;
                        brushLayer6.strokeCount = currenstSelectedIndex + 1;
                        if (brushLayer6.strokeCount >= brushLayer6.strokeHistory.size()) {
                            brushLayer6.strokeCount = brushLayer6.strokeHistory.size();
                        }

                        brushLayer6.strokes.clear();

                        int index = 0;
                        while (index < brushLayer6.strokeCount) {
                            brushLayer6.strokes.add((BrushStroke) brushLayer6.strokeHistory.get(index));
                            index++;
                        }

                        // Each non-eraser stroke marks the layer as having content and widens the
                        // current bounds.
                        Iterator it4 = brushLayer6.strokes.iterator();
                        while (it4.hasNext()) {
                            BrushStroke storkeInfo = (BrushStroke) it4.next();
                            if (!storkeInfo.isEraser()) {
                                brushLayer6.canSave = false;
                                brushLayer6.minX = Math.min(storkeInfo.getLeftMin(), brushLayer6.minX);
                                brushLayer6.minY = Math.min(storkeInfo.getTopMin(), brushLayer6.minY);
                                brushLayer6.maxY = Math.max(storkeInfo.getBottomMax(), brushLayer6.maxY);
                                brushLayer6.maxX = Math.max(storkeInfo.getRightMax(), brushLayer6.maxX);
                            }
                        }
                        brushLayer6.requestRedraw();

                        if (brushLayer6.strokeCount == brushLayer6.strokeHistory.size()) {
                            buttonMode = brushLayer6.modeSecond;
                        } else if (brushLayer6.strokeCount == 0) {
                            buttonMode = brushLayer6.modeFirst;
                        } else {
                            buttonMode = 0;
                        }
                    }
                }
                // Undo becomes available after any redo; redo is disabled only when buttonMode is
                // 2.
                this.undoButton.setEnabled(true);
                if (buttonMode == 2) {
                    this.redoButton.setEnabled(false);
                }
            }
        } else if (viewId == R.id.action_image_view || viewId == R.id.action_text_view) {
            // Opens the color popup with the palette helper and theme, shown at the bottom of its
            // anchor view.
            ColorPopup colorPopup = new ColorPopup(getActivity(), this.paletteHelper, this.themeStyle);
            colorPopup.listener = new androidx.appcompat.app.MultiScreenCallback(this, 14);
            colorPopup.showAtLocation(colorPopup.anchorView, Gravity.BOTTOM, 0, 0);
        } else if (viewId == R.id.color_pick_button) {
            EditorActivityRef editorActivityRef9 = this.editListener;
            if (editorActivityRef9 != null) {
                // Starts color pick mode: the brush color list loses its selection, the pick
                // button shows its active image, and the current layer's pickColorMode is set.
                // pendingReset lets onColorChanged or the effect tab restore the button later.
                this.pendingReset = true;
                this.brushAdapter.select(-1);
                this.colorPickButton.setImageResource(2131232148);
                EditorTool editorTool9 = editorActivityRef9.activity.editorView.currentTool;
                if (editorTool9 instanceof DrawingBoard) {
                    BrushLayer brushLayer7 = (BrushLayer) ((DrawingBoard) editorTool9).currentBrush;
                    if (brushLayer7 != null) {
                        brushLayer7.pickColorMode = true;
                    }
                }
            }
        }
    }

    /**
     * Runs on each layout pass of the text field's view tree and moves textPanel to match the soft
     * keyboard. The keyboard counts as shown when the visible frame ends above two thirds of the
     * decor height, using integer division. A 2400 px decor with the frame ending at 1500 gives
     * 1600 > 1500, so the keyboard counts as visible, with a height of 900.
     */
    @Override
    public final void onGlobalLayout() {
        if (this.getActivity() != null) {
            int displayHeight = this.getActivity().getWindow().getDecorView().getHeight();
            Rect rect = new Rect();
            this.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            boolean keyboardVisible = displayHeight * 2 / 3 > rect.bottom;
            int keyboardHeight = displayHeight - rect.bottom;
            // Lift the text panel above the soft keyboard while it is shown
            if (keyboardVisible == true) {
                // Only the part of the keyboard taller than the bottom panel is added as margin.
                // An 800 px keyboard over a 300 px panel gives a 500 px bottom margin. A keyboard
                // no taller than the panel, or one already lifted over, leaves the layout as it is.
                if (keyboardHeight > this.bottomPanel.getHeight() && keyboardHeight - this.bottomPanel.getHeight() != this.keyboardOffset) {
                    LinearLayout textPanel2 = this.textPanel;
                    this.keyboardOffset = keyboardHeight - this.bottomPanel.getHeight();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 10, 0, this.keyboardOffset);
                    textPanel2.setLayoutParams(layoutParams);
                }
            } else if (this.keyboardOffset != 0) {
                LinearLayout textPanel3 = this.textPanel;
                this.keyboardOffset = 0;
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.setMargins(0, 10, 0, this.keyboardOffset);
                textPanel3.setLayoutParams(layoutParams2);
            }
        }
    }

    /**
     * Gives a live preview while dragging: progress p maps to (p + 10) × 0.8 / max and is cached
     * as text or brush progress according to selectedIndex. With a max of 100, progress 40 gives
     * 0.4. The sizes themselves change only in onStopTrackingTouch.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.editListener != null) {
            float curProgress = (((float) (progress + 10)) * 0.8f) / seekBar.getMax();
            if (this.selectedIndex == 0) {
                this.textProgress = curProgress;
            } else {
                this.brushProgress = curProgress;
            }
            this.editListener.previewSize(curProgress, false);
        }
    }

    /**
     * A drag start sends 0 with the flag true, the only previewSize call in this class that passes
     * true.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        EditorActivityRef editorActivityRef = this.editListener;
        if (editorActivityRef != null) {
            editorActivityRef.previewSize(0f, true);
        }
    }

    /**
     * Commits the size on release by adding back the offsets removed in onViewCreated: progress 15
     * gives textSize 35 for the text item, and progress 5 gives brushSize 10 otherwise. Both bars
     * share this handler, so selectedIndex, not the bar, decides which size is set.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (this.editListener != null) {
            if (this.selectedIndex == 0) {
                this.textSize = seekBar.getProgress() + 20;
                this.editListener.setBrush(this.colorValue, this.selectedMode, this.textSize);
            } else {
                this.brushSize = seekBar.getProgress() + 5;
                this.editListener.setBrush(this.colorValue, this.selectedMode, this.brushSize);
            }
        }
    }


    /**
     * Builds all list data before any view exists: the five tab items for optionAdapter, the
     * palette brushAdapter, and the stamp drawables and ToolItems for the effect list. It also
     * reads the eraser argument. onViewCreated dereferences these adapters, so this must run
     * first.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.tabItems = new ArrayList();
        ToolItem tabItem1 = new ToolItem(2131231176, 2131231177, 0);
        ToolItem tabItem2 = new ToolItem(2131231174, 2131231178, 1);
        ToolItem tabItem3 = new ToolItem(2131231183, 2131231179, 2);
        ToolItem tabItem4 = new ToolItem(2131231182, 2131231180, 3);
        ToolItem tabItem5 = new ToolItem(2131231175, 2131231181, 4);

        this.tabItems.add(tabItem1);
        this.tabItems.add(tabItem2);
        this.tabItems.add(tabItem3);
        this.tabItems.add(tabItem4);
        this.tabItems.add(tabItem5);

        // The tab adapter starts on item 0, with image selection 0 and text selection 2. Each cell
        // is a sixth of the screen width, e.g. 180 px on a 1080 px screen.
        ColorAdapter optionAdapter2 = new ColorAdapter();

        optionAdapter2.selectedIndex = 0;
        optionAdapter2.imageSelected = 0;
        optionAdapter2.textSelected = 2;
        optionAdapter2.enabled = true;
        optionAdapter2.style = ThemeStyle.DEFAULT;
        optionAdapter2.context = (androidx.fragment.app.FragmentActivity) context;
        optionAdapter2.inflater = LayoutInflater.from(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);

        optionAdapter2.itemWidth = displayMetrics.widthPixels / 6;
        optionAdapter2.variant = 0;
        optionAdapter2.items = this.tabItems;
        this.optionAdapter = optionAdapter2;
        this.optionAdapter.listener = this;
        this.brushAdapter = new palette.ColorAdapter(context);
        Resources resources = context.getResources();
        // The initial color and default text come from resources, replacing the field defaults.
        this.colorValue = resources.getColor(2131099934);
        this.textValue = resources.getString(2131952127);
        this.brushAdapter.listener = this;
        this.iconDrawables = new Drawable[][]
                {{}, {}, {}, {}, {},
                {resources.getDrawable(2131755544),
                        resources.getDrawable(2131755577),
                        resources.getDrawable(2131755543),
                        resources.getDrawable(2131755577),
                        resources.getDrawable(2131755541),
                        resources.getDrawable(2131755577)},
                {resources.getDrawable(2131755544),
                        resources.getDrawable(2131755541),
                        resources.getDrawable(2131755545),
                        resources.getDrawable(2131755546),
                        resources.getDrawable(2131755547),
                        resources.getDrawable(2131755548),
                        resources.getDrawable(2131755538),
                        resources.getDrawable(2131755539),
                        resources.getDrawable(2131755540)},
                {resources.getDrawable(2131755596),
                        resources.getDrawable(2131755597),
                        resources.getDrawable(2131755598),
                        resources.getDrawable(2131755599),
                        resources.getDrawable(2131755600)},
                {resources.getDrawable(2131755561),
                        resources.getDrawable(2131755562),
                        resources.getDrawable(2131755563)},
                {resources.getDrawable(2131755578),
                        resources.getDrawable(2131755579),
                        resources.getDrawable(2131755580),
                        resources.getDrawable(2131755581)},
                {resources.getDrawable(2131755549),
                        resources.getDrawable(2131755550),
                        resources.getDrawable(2131755551),
                        resources.getDrawable(2131755552),
                        resources.getDrawable(2131755553),
                        resources.getDrawable(2131755554),
                        resources.getDrawable(2131755555),
                        resources.getDrawable(2131755556),
                        resources.getDrawable(2131755557)}};

        // Builds one ToolItem per icon; toolTypeIds supplies the mode and iconDrawables the stamp
        // set for the same index.
        for (int index = 0; index < toolIconIds.length; index++) {
            ToolItem toolItem = new ToolItem();
            toolItem.iconRes = toolIconIds[index];
            toolItem.brushDrawables = iconDrawables[index];
            toolItem.mode = toolTypeIds[index];
            toolItems.add(toolItem);
        }
        // The effect list runs over toolItems, starting at position 0, with cells a fifth of the
        // screen width, e.g. 216 px on a 1080 px screen.
        this.eraserAdapter = new EffectAdapter();
        this.eraserAdapter.selectedPosition = 0;
        this.eraserAdapter.enabled = true;
        this.eraserAdapter.mode = ThemeStyle.DEFAULT;
        this.eraserAdapter.inflater = LayoutInflater.from(context);
        DisplayMetrics displayMetrics2 = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics2);
        this.eraserAdapter.iconWidth = displayMetrics2.widthPixels / 5;
        this.eraserAdapter.items = toolItems;
        this.eraserAdapter.listener = this;
        // Without arguments containsEraser stays false, and the eraser tab is hidden.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.containsEraser = bundle.getBoolean("isContainEraser");
        }
    }

    /**
     * Links to the host activity when it implements EditorHost, taking its editListener and theme.
     * Only the WHITE theme loads its own icon, panel, thumb and progress colors; other non-default
     * themes keep the field defaults.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.fragment.app.FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            this.editorHost = (EditorHost) activity;
            this.editListener = ((PhotoEditorActivity) this.editorHost).editListener;
        }
        EditorHost editorHost = this.editorHost;
        if (editorHost != null) {
            this.themeStyle = ((PhotoEditorActivity) editorHost).themeStyle;
        }
        if (this.themeStyle == ThemeStyle.WHITE) {
            this.iconColor = this.getResources().getColor(2131100025);
            this.panelColor = this.getResources().getColor(2131100020);
            this.thumbColor = this.getResources().getColor(2131100031);
            this.progressColor = this.getResources().getColor(2131100030);
        }
    }

    /**
     * Inflates the panel layout without attaching it to the container; the fragment manager adds
     * the returned view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558573, container, false);
    }

    /**
     * When the fragment goes away without confirm or cancel, finishes the doodle session on the
     * board: it locks the board, drops the current brush, frees sample bitmaps and finalizes every
     * layer. The layout listener is removed in every case.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        EditorActivityRef editorActivityRef = this.editListener;
        if (editorActivityRef != null && !this.fromApply) {
            PhotoEditorActivity editorActivity = editorActivityRef.activity;
            EditorTool currentTool = editorActivity.editorView.currentTool;
            if (currentTool instanceof DrawingBoard) {
                DrawingBoard drawingBoard2 = (DrawingBoard) currentTool;
                // The board is locked, editing ends and its current brush is cleared before the
                // layers are finalized.
                drawingBoard2.setState(8);
                drawingBoard2.locked = true;
                drawingBoard2.editing = false;
                drawingBoard2.currentBrush = null;
                // The editor view switches mode only when a preview image exists.
                if (editorActivity.previewImage != null) {
                    editorActivity.editorView.updateMode(1);
                }
                Iterator it = drawingBoard2.layers.iterator();
                while (it.hasNext()) {
                    BrushLayer brushLayer = (BrushLayer) ((Element) it.next());
                    if (brushLayer != null) {
                        Bitmap bitmap = brushLayer.sampleBitmap;
                        // Only bitmaps flagged with extraFlag and not yet recycled are freed, and
                        // the reference is cleared so it is not drawn again.
                        if (bitmap != null && !bitmap.isRecycled() && brushLayer.extraFlag) {
                            brushLayer.sampleBitmap.recycle();
                            brushLayer.sampleBitmap = null;
                        }
                    }
                }
                Iterator it2 = drawingBoard2.layers.iterator();
                while (it2.hasNext()) {
                    BrushLayer brushLayer2 = (BrushLayer) ((Element) it2.next());
                    brushLayer2.addFlag(8);
                    brushLayer2.finished = true;
                    float[] fArr = new float[9]; brushLayer2.matrix.getValues(fArr);
                    // Entry 0 of a 3x3 Matrix's values is its x scale. A zero scale would collapse
                    // the layer, so the matrix is reset to identity.
                    if (fArr[0] == 0.0f) {
                        brushLayer2.matrix.reset();
                    }
                    brushLayer2.attachTo(drawingBoard2);
                    brushLayer2.drawing = false;
                    brushLayer2.selected = false;
                    brushLayer2.requestRedraw();
                }
            }
            // The layer panel appears only when the editor view holds more than two layers.
            if (editorActivity.editorView.layers.size() > 2) {
                editorActivity.layerPanel.setVisibility(View.VISIBLE);
            }
        }
        EditText editText = this.textInput;
        if (editText != null) {
            // The layout listener, which measures each keyboard change while the view lives, goes
            // with it.
            editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
