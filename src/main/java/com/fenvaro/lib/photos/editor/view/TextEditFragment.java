/*
 * Runs the text-styling panel of the photo editor. The current style (font, four colors with their
 * alpha, width or blur, shadow offsets, spacing, size, alignment, line mode and background index)
 * lives in this fragment's fields. Each user change goes either through the EditorToolListener or
 * straight onto the TextElement selected in the editor's current TextLayer. Four color tabs share
 * one seek bar, one value label and one color list, and currentTab decides which field they edit.
 * The lifecycle order matters: onAttach builds the lists and the color adapter, onCreate resolves
 * host, controller and theme colors, and onViewCreated binds views and adapters using both.
 * getTextStyleState and applyTextStyle turn the fields into a TextStyleState and back, and
 * resetColorPick ends an on-canvas color pick started from the color circle.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.ColorSelectionListener;
import app.editor.adapter.PickerAdapter;
import app.editor.adapter.MosaicAdapter;
import app.editor.EditMode;
import host.EditorHost;
import theme.ThemeStyle;
import app.editor2.EditorToolListener;
import app.media.dispatch.MultiDispatcher;
import element.BaseElement;
import element.Element;
import element.TextElement;
import layer.TextLayer;
import app.image.holder.ColorPalette;
import app.image.holder.TextStyleState;
import app.editor.layer.BaseLayer;
import Ad.EffectAdapter;
import app.editor.task.EditorAsyncTask;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.CircleImageView;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.lib.photos.editor.widget.TextProgressCallback;
import com.fenvaro.lib.photos.editor.widget.TextProgressView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * The fragment is its own listener for clicks, all seek bars, tab selection, the color list and
 * the two TextProgressView offset controls. Every callback therefore first works out which view
 * fired, comparing ids in onClick and view references in the progress callbacks.
 */
public class TextEditFragment extends Fragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, TabLayout.OnTabSelectedListener,
        ColorSelectionListener, TextProgressCallback {

    /**
     * Both references are set in onCreate, and only when the activity implements EditorHost. Most
     * handlers test editorController for null: without it they skip the change to the text element
     * but still update their labels and controls.
     */
    public EditorHost editorHost;
    public EditorToolListener editorController;

    public AppCompatImageButton applyButton;
    public AppCompatImageButton dismissButton;
    public AppCompatImageButton keyboardButton;

    public AppCompatRadioButton fontTabRadio;
    public AppCompatRadioButton colorTabRadio;
    public AppCompatRadioButton spacingTabRadio;
    public AppCompatRadioButton addTextRadio;

    public LinearLayout innerToolsContainer;
    public LinearLayout toolsContainer;

    public RecyclerView fontRecycler;

    public LinearLayout colorContainer;
    public TabLayout tabLayout;
    public RecyclerView styleRecycler;

    public TextView hintText;
    public LinearLayout hintContainer;

    /**
     * These two bars are given a range of 0 to 20 in onViewCreated. onProgressChanged passes their
     * raw progress to the controller and shows progress minus 10 in the label beside them.
     */
    public SeekBar offsetXSeekBar;
    public SeekBar offsetYSeekBar;
    public TextView offsetXLabel;
    public TextView offsetYLabel;
    public TextView sectionTitle;
    public SeekBar valueSeekBar;
    public TextView valueLabel;
    public AppCompatImageView clearButton;

    public RecyclerView backgroundRecycler;
    /**
     * These custom shadow-offset controls are given a maximum of 10 and report changes through
     * onTextProgress, which stores the value in offsetX or offsetY.
     */
    public TextProgressView offsetXProgress;
    public TextProgressView offsetYProgress;

    public SeekBar letterSpacingSeekBar;
    public TextView letterSpacingLabel;
    public SeekBar lineSpacingSeekBar;
    public TextView lineSpacingLabel;
    public SeekBar textSizeSeekBar;
    public TextView textSizeLabel;

    public AppCompatImageButton alignLeftButton;
    public AppCompatImageButton alignCenterButton;
    public AppCompatImageButton alignRightButton;

    public AppCompatImageButton singleLineButton;
    public AppCompatImageButton multiLineButton;

    public LinearLayout spacingContainer;
    public TextView shadowLabel;
    public TextView backgroundLabel;
    public AppCompatImageView colorPickerIcon;
    public AppCompatTextView colorPickerLabel;
    public AppCompatImageButton selectedAlignButton;

    public EffectAdapter styleAdapter;
    public PickerAdapter fontAdapter;
    public MosaicAdapter textBackgroundAdapter;
    public CircleImageView colorCircle;

    /**
     * panelViews holds the three panels that showPanel switches between (font list, color
     * container, spacing container). tabItems holds one entry per color tab. Both lists are
     * created in onAttach and must exist before onViewCreated adds to them.
     */
    public ArrayList<View> panelViews;
    public ArrayList<TabItem> tabItems;

    public AssetManager assets;

    /**
     * One palette per color tab; the palette button hands the one that matches currentTab to
     * ColorPopup.
     */
    public ColorPalette textPalette;
    public ColorPalette outlinePalette;
    public ColorPalette backgroundPalette;
    public ColorPalette shadowPalette;

    /**
     * 0 is text color, 1 outline, 2 shadow and 3 background, as onColorChanged routes them. The
     * number is the tab's position in tabIconIds, stored in its TabItem.
     */
    public int currentTab;

    /**
     * The starting style: text fully opaque (alpha 255 of 255), background alpha 150, no outline
     * width, shadow blur or offset.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public int textAlpha = 255;
    public int outlineWidth = 0;
    public int backgroundAlpha = 150;
    public int shadowBlur = 0;
    /**
     * Colors are ARGB ints. onTabSelected treats 0 in the text, outline or shadow color as
     * "nothing to select" in the color list.
     */
    public int textColor = -1;
    public int outlineColor = -16777216;
    public int backgroundColor = -15536129;
    public int shadowColor = -1;
    /**
     * 1 is single-line and 2 is multi-line, matching the two line-mode buttons. applyTextStyle
     * treats any value other than 1 as multi-line.
     */
    public int lineMode = 1;
    /**
     * Upper bound of the shared value bar on the outline tab (width) and the shadow tab (blur);
     * the text and background tabs use 255 for alpha.
     */
    public final int maxSeekValue = 25;
    /**
     * The size bar stores a raw progress, and the applied size offset is progress minus
     * textSizeBase. For example, the default 50 gives an offset of 0, and progress 62 adds 12 to
     * the element's base text size.
     */
    public int textSizeProgress = 50;
    public final int textSizeBase = 50;
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public String fontName = "default";
    public final String defaultAlignName = "center";
    public int letterSpacingValue = 0;
    public int lineSpacingValue = 0;

    /**
     * The order of these icons fixes the tab indexes used by currentTab. The four entries create
     * four tabs in onViewCreated.
     */
    public final int[] tabIconIds = {2131231230, 2131231229, 2131231228, 2131231221};

    /**
     * Filled from backgroundIconIds in onAttach and then copied into the background adapter's item
     * list in onViewCreated.
     */
    public final ArrayList<Integer> backgroundIconList = new ArrayList<>();

    public final int[] backgroundIconIds = {2131231297, 2131231299, 2131231298, 2131231296, 2131231295};

    /**
     * 0 means no background. Otherwise the background adapter's selected position is
     * backgroundIndex minus 1, so index 3 highlights position 2.
     */
    public int backgroundIndex = 0;

    /**
     * These defaults apply unless onCreate finds the WHITE theme. The tinting in onViewCreated and
     * the tab callbacks runs only when the theme is not DEFAULT.
     */
    public ThemeStyle themeStyle = ThemeStyle.DEFAULT;
    public int tintColor = -16777216;
    public int lightTintColor = -1;
    public int seekThumbColor = -16777216;
    public int seekTrackColor = -16777216;

    public final ArrayList pendingItems = new ArrayList<>();

    /**
     * Per-tab flags. The Pending flag is raised when a color pick starts from the color circle,
     * and onColorChanged clears both flags for its tab. While either flag is set, onTabSelected
     * clears the list selection so that no swatch looks chosen for a color that did not come from
     * the list.
     */
    public boolean textColorReset = false;
    public boolean outlineColorReset = false;
    public boolean backgroundColorReset = false;
    public boolean shadowColorReset = false;
    /**
     * Set when a pick starts from the color circle; resetColorPick does nothing unless it is set,
     * and clears it.
     */
    public boolean colorPickActiveFlag = false;

    public boolean textColorPending = false;
    public boolean outlineColorPending = false;
    public boolean backgroundColorPending = false;
    public boolean shadowColorPending = false;

    /**
     * Colors shown in the color circle for each tab and sent to the controller when a color pick
     * starts on that tab.
     */
    public int textPreviewColor = -16777216;
    public int outlinePreviewColor = outlineColor;
    public int backgroundPreviewColor = backgroundColor;
    public int shadowPreviewColor = -16777216;

    /**
     * Reconfigures the shared controls for the chosen tab. It finds the TabItem whose view is the
     * tab's custom view, stores its index in currentTab, then sets the value bar's maximum and
     * progress, the value label, the title, the circle color, and which of the hint, clear button
     * and background list show. For example, choosing tab 1 with outlineWidth 7 gives a bar of max
     * 25 at 7, label "7" and a visible clear button. A tab without a custom view returns at once,
     * before resetColorPick.
     */
    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view == null) {
            return;
        }

        // The selected tab icon is highlighted only in a non-default theme; onTabUnselected puts
        // the normal tint back.
        ImageView imageView = view.findViewById(2131362927);
        if (imageView != null && themeStyle != ThemeStyle.DEFAULT) {
            imageView.setColorFilter(getResources().getColor(2131100006));
        }

        for (TabItem item : tabItems) {
            if (view != item.view) {
                continue;
            }
            int index = item.index;
            currentTab = index;

            // The text tab edits alpha on a 0–255 scale and has no clear action, so the clear
            // button and the background list are hidden.
            if (index == 0) {
                if (textColor != 0) {
                    styleAdapter.setSelectedColor(textColor);
                }
                valueSeekBar.setMax(255);
                colorCircle.setCircleBackgroundColor(textPreviewColor);
                valueSeekBar.setProgress(textAlpha);
                valueLabel.setText(textAlpha + "");
                sectionTitle.setText(2131952432);
                hintContainer.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
                backgroundRecycler.setVisibility(View.GONE);
                // When the text color came from a pick or a reset, the list selection is cleared
                // so that no swatch looks chosen.
                if (textColorReset || textColorPending) {
                    styleAdapter.setSelectedPosition(-1);
                }
            } else if (index == 1) {
                if (outlineColor != 0) {
                    // An outline color of -1 selects list position 0 directly, instead of
                    // searching the list for a matching color.
                    if (outlineColor == -1) {
                        styleAdapter.setSelectedPosition(0);
                    } else {
                        styleAdapter.setSelectedColor(outlineColor);
                    }
                }
                colorCircle.setCircleBackgroundColor(outlinePreviewColor);
                valueSeekBar.setMax(maxSeekValue);
                valueSeekBar.setProgress(outlineWidth);
                valueLabel.setText(outlineWidth + "");
                sectionTitle.setText(2131953105);
                hintContainer.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                backgroundRecycler.setVisibility(View.GONE);
                clearButton.setVisibility(View.VISIBLE);
                if (outlineColorReset || outlineColorPending) {
                    styleAdapter.setSelectedPosition(-1);
                }
            } else if (index == 3) {
                // Unlike the other tabs, the background color is passed to the list even when it
                // is 0. This is also the only tab that shows the background-pattern list.
                colorCircle.setCircleBackgroundColor(backgroundPreviewColor);
                styleAdapter.setSelectedColor(backgroundColor);
                valueSeekBar.setMax(255);
                valueSeekBar.setProgress(backgroundAlpha);
                valueLabel.setText(backgroundAlpha + "");
                sectionTitle.setText(2131952432);
                hintContainer.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                clearButton.setVisibility(View.VISIBLE);
                backgroundRecycler.setVisibility(View.VISIBLE);
                if (backgroundColorReset || backgroundColorPending) {
                    styleAdapter.setSelectedPosition(-1);
                }
            } else if (index == 2) {
                // The shadow tab shows the hint rows with the offset controls, and its value bar
                // edits blur from 0 to 25.
                if (shadowColor != 0) {
                    styleAdapter.setSelectedColor(shadowColor);
                }
                colorCircle.setCircleBackgroundColor(shadowPreviewColor);
                sectionTitle.setText(2131952256);
                valueSeekBar.setMax(maxSeekValue);
                valueSeekBar.setProgress(shadowBlur);
                valueLabel.setText(shadowBlur + "");
                hintContainer.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.VISIBLE);
                backgroundRecycler.setVisibility(View.GONE);
                if (shadowColorReset || shadowColorPending) {
                    styleAdapter.setSelectedPosition(-1);
                }
            }

            // Only the indicator of the selected tab stays visible
            for (TabItem tabItem : tabItems) {
                if (tabItem.index == index) {
                    tabItem.indicator.setVisibility(View.VISIBLE);
                } else {
                    tabItem.indicator.setVisibility(View.INVISIBLE);
                }
            }
            // Stops at the first matching item. If no TabItem holds this view, currentTab and all
            // controls stay unchanged.
            break;
        }
        // Switching tabs ends a pending on-canvas color pick.
        resetColorPick();
    }

    /**
     * Matches the reporting control by reference and stores the value in offsetX or offsetY,
     * forwards it to the controller when there is one, and shows it unchanged in the label. The
     * value range is 0 to 10, set in onViewCreated.
     */
    @Override
    public final void onTextProgress(TextProgressView textProgressView, int progress) {
        if (textProgressView == offsetXProgress) {
            offsetX = progress;
            if (editorController != null) {
                editorController.setShadowOffsetX(progress);
            }
            offsetXLabel.setText("" + progress);
        } else if (textProgressView == offsetYProgress) {
            offsetY = progress;
            if (editorController != null) {
                editorController.setShadowOffsetY(progress);
            }
            offsetYLabel.setText("" + progress);
        }
    }

    /**
     * Binds every control and registers the fragment as its listener, then builds the adapters and
     * tabs, sets the starting values and applies the theme. It uses panelViews, tabItems and
     * styleAdapter from onAttach and the theme colors from onCreate, so it must run after both.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        toolsContainer = view.findViewById(2131363400);
        innerToolsContainer = view.findViewById(2131363401);

        applyButton = view.findViewById(2131362897);
        applyButton.setOnClickListener(this);
        dismissButton = view.findViewById(2131362904);
        dismissButton.setOnClickListener(this);
        keyboardButton = view.findViewById(2131362914);
        keyboardButton.setOnClickListener(this);
        fontTabRadio = view.findViewById(2131362909);
        fontTabRadio.setOnClickListener(this);
        colorTabRadio = view.findViewById(2131362898);
        colorTabRadio.setOnClickListener(this);
        spacingTabRadio = view.findViewById(2131362921);
        spacingTabRadio.setOnClickListener(this);
        addTextRadio = view.findViewById(2131362905);
        addTextRadio.setOnClickListener(this);

        fontRecycler = view.findViewById(2131362911);
        // Panels are registered in the order font list, color container, spacing container;
        // showPanel matches them by view id.
        panelViews.add(fontRecycler);

        colorContainer = view.findViewById(2131362900);

        tabLayout = view.findViewById(2131362903);
        tabLayout.addOnTabSelectedListener(this);

        styleRecycler = view.findViewById(2131362901);
        hintText = view.findViewById(2131364146);

        offsetXSeekBar = view.findViewById(2131362919);
        offsetXSeekBar.setOnSeekBarChangeListener(this);

        offsetYSeekBar = view.findViewById(2131362920);
        offsetYSeekBar.setOnSeekBarChangeListener(this);

        offsetXLabel = view.findViewById(2131364169);
        offsetYLabel = view.findViewById(2131364170);

        sectionTitle = view.findViewById(2131362917);
        valueSeekBar = view.findViewById(2131362902);
        valueSeekBar.setOnSeekBarChangeListener(this);

        valueLabel = view.findViewById(2131362918);
        hintContainer = view.findViewById(2131363386);
        LinearLayout backgroundLayout = view.findViewById(2131363399);
        clearButton = view.findViewById(2131362899);
        clearButton.setOnClickListener(this);

        backgroundRecycler = view.findViewById(2131362895);
        offsetXProgress = view.findViewById(2131364061);
        offsetXProgress.setSeekBarProgressClickListener(this);
        offsetYProgress = view.findViewById(2131364062);
        offsetYProgress.setSeekBarProgressClickListener(this);

        panelViews.add(colorContainer);

        LinearLayout letterSpacingContainer = view.findViewById(2131362923);
        letterSpacingSeekBar = view.findViewById(2131362924);
        letterSpacingSeekBar.setOnSeekBarChangeListener(this);
        letterSpacingLabel = view.findViewById(2131364172);

        lineSpacingSeekBar = view.findViewById(2131362916);
        lineSpacingSeekBar.setOnSeekBarChangeListener(this);
        lineSpacingLabel = view.findViewById(2131364168);

        textSizeSeekBar = view.findViewById(2131362930);
        textSizeSeekBar.setOnSeekBarChangeListener(this);
        textSizeLabel = view.findViewById(2131364173);

        alignLeftButton = view.findViewById(2131362892);
        alignLeftButton.setOnClickListener(this);
        alignCenterButton = view.findViewById(2131362889);
        alignCenterButton.setOnClickListener(this);
        alignRightButton = view.findViewById(2131362893);
        alignRightButton.setOnClickListener(this);
        singleLineButton = view.findViewById(2131362890);
        singleLineButton.setOnClickListener(this);
        multiLineButton = view.findViewById(2131362894);
        multiLineButton.setOnClickListener(this);

        RelativeLayout panelLayout = view.findViewById(2131363335);
        LinearLayout panelTextLayout = view.findViewById(2131363334);

        spacingContainer = view.findViewById(2131363333);
        panelViews.add(spacingContainer);

        shadowLabel = view.findViewById(2131362925);
        backgroundLabel = view.findViewById(2131364167);
        colorPickerIcon = view.findViewById(2131362906);
        AppCompatImageView colorPickerArrow = view.findViewById(2131362907);
        colorPickerLabel = view.findViewById(2131362908);

        colorPickerIcon.setOnClickListener(this);
        colorPickerLabel.setOnClickListener(this);
        colorCircle = view.findViewById(2131362888);
        colorCircle.setOnClickListener(this);

        // The font adapter is built field by field. Its theme data starts as DEFAULT and is
        // replaced with themeStyle further down, after the tabs exist. Its selectedValue points
        // back at this fragment.
        assets = getActivity().getAssets();
        FragmentActivity activity = getActivity();
        AssetManager assetManager = assets;
        PickerAdapter fontListAdapter = new PickerAdapter(0);
        fontListAdapter.items = new ArrayList<>();
        fontListAdapter.modeData = ThemeStyle.DEFAULT;
        fontListAdapter.labels = new int[]{
                2131952249, 2131952252, 2131952253, 2131952254, 2131952245,
                2131952244, 2131952248, 2131952246, 2131952251, 2131952250
        };
        fontListAdapter.inflater = LayoutInflater.from(activity);
        fontListAdapter.assetManager = assetManager;
        fontAdapter = fontListAdapter;
        fontListAdapter.selectedValue = this;

        // Creates one tab per icon id. A non-default theme gets a tinted copy of the drawable, and
        // the default theme uses the icon as a background. The first tab's icon starts selected.
        for (int i = 0; i < tabIconIds.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View customView = LayoutInflater.from(getContext()).inflate(2131558624, null);
            ImageView tabIcon = customView.findViewById(2131362927);

            if (themeStyle != ThemeStyle.DEFAULT) {
                Drawable d = getResources().getDrawable(tabIconIds[i]);
                if (d != null) {
                    d.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                    tabIcon.setImageDrawable(d);
                }
            } else {
                tabIcon.setBackgroundResource(tabIconIds[i]);
            }

            if (i == 0) {
                tabIcon.setSelected(true);
            }

            View indicator = customView.findViewById(2131362792);
            // The TabItem is recorded before the tab is added, so that onTabSelected, which looks
            // tabs up in tabItems by view, can find it once the tab exists.
            TabItem tabItem = new TabItem();
            tabItem.index = i;
            tabItem.view = customView;
            tabItem.indicator = indicator;
            tabItems.add(tabItem);

            tab.setCustomView(customView);
            tabLayout.addTab(tab);
        }

        // The shared color list scrolls horizontally and starts with position 1 selected. Nested
        // scrolling is turned off so that it does not fight its scrolling parent.
        LinearLayoutManager styleLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        styleRecycler.setLayoutManager(styleLayoutManager);
        styleRecycler.setAdapter(styleAdapter);
        styleRecycler.setNestedScrollingEnabled(false);
        styleAdapter.setSelectedPosition(1);

        LinearLayoutManager fontLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        fontRecycler.setLayoutManager(fontLayoutManager);
        fontRecycler.setAdapter(fontAdapter);

        LinearLayoutManager backgroundLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        backgroundRecycler.setLayoutManager(backgroundLayoutManager);
        Context context = getActivity();
        ArrayList<Integer> iconList = backgroundIconList;
        // The background adapter starts with nothing selected (-1), which matches backgroundIndex
        // 0. It is given an empty list that is then filled from backgroundIconList, if that list
        // exists.
        MosaicAdapter backgroundAdapter = new MosaicAdapter(MosaicAdapter.TYPE_MOSAIC_TAB);
        backgroundAdapter.setSelectedPosition(-1);
        ArrayList icons = new ArrayList<>();
        backgroundAdapter.setItems(icons);
        backgroundAdapter.setGlideRequest(ThemeStyle.DEFAULT);
        backgroundAdapter.setBorderColor(-16777216);
        backgroundAdapter.setContext(context);
        backgroundAdapter.setLayoutInflater(LayoutInflater.from(context));
        if (iconList != null) {
            icons.clear();
            icons.addAll(iconList);
        }
        // The screen width is read from the default display to size the adapter's items. For
        // example, a width of 1080 pixels gives 1080 / 5.3 ≈ 203.8, which truncates to 203.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Roughly five items fit across the screen
        backgroundAdapter.setPreviousPosition((int) (metrics.widthPixels / 5.3F));
        textBackgroundAdapter = backgroundAdapter;
        // The theme-specific image request and border color replace the defaults set just above,
        // before the adapter is attached.
        backgroundAdapter.setGlideRequest(themeStyle);
        backgroundAdapter.setBorderColor(tintColor);
        backgroundRecycler.setAdapter(backgroundAdapter);
        textBackgroundAdapter.setGlideRequestManager(this);

        // Both offset bars run from 0 to 20 and start at the current offsets, which are 0 on first
        // creation.
        offsetXSeekBar.setMax(20);
        offsetXSeekBar.setProgress(offsetX);
        offsetXLabel.setText(offsetX + "");
        offsetYSeekBar.setMax(20);
        offsetYSeekBar.setProgress(offsetY);
        offsetYLabel.setText(offsetY + "");

        // The value bar starts at its full 255, which matches the default text alpha on tab 0.
        valueSeekBar.setMax(255);
        valueSeekBar.setProgress(valueSeekBar.getMax());

        // The default progress of 50 minus the base of 50 shows "0" as the size offset.
        textSizeSeekBar.setProgress(textSizeProgress);
        textSizeLabel.setText("" + (textSizeProgress - textSizeBase));
        // defaultAlignName is the final value "center", so here the center button is the one
        // selected and recorded.
        String initialAlign = defaultAlignName;
        if (initialAlign.equals("center")) {
            alignCenterButton.setSelected(true);
            selectedAlignButton = alignCenterButton;
        } else if (initialAlign.equals("left")) {
            alignLeftButton.setSelected(true);
            selectedAlignButton = alignLeftButton;
        } else {
            alignRightButton.setSelected(true);
            selectedAlignButton = alignRightButton;
        }

        // Single-line starts selected, matching the default lineMode of 1.
        multiLineButton.setSelected(false);
        singleLineButton.setSelected(true);

        // The TextProgressView offset controls run from 0 to 10, unlike the 0-to-20 seek bars.
        offsetXProgress.setMax(10);
        offsetXProgress.setProgress(offsetX);
        offsetYProgress.setMax(10);
        offsetYProgress.setProgress(offsetY);

        fontAdapter.modeData = themeStyle;
        fontAdapter.textColor = tintColor;

        // The color circle, which starts an on-canvas color pick, is made visible here only when
        // the host is in EditMode.Single.
        if (editorHost != null && ((PhotoEditorActivity) editorHost).editMode == EditMode.Single) {
            colorCircle.setVisibility(View.VISIBLE);
        }

        // Recolors icons, labels, backgrounds and seek bars with the theme colors; the DEFAULT
        // theme keeps the layout's own colors.
        if (themeStyle != ThemeStyle.DEFAULT) {
            toolsContainer.setBackgroundColor(lightTintColor);
            applyButton.setColorFilter(tintColor);
            dismissButton.setColorFilter(tintColor);
            keyboardButton.setColorFilter(tintColor);

            // Index 1 of getCompoundDrawables is the top drawable (the order is start, top, end,
            // bottom). A radio button without a top icon is skipped.
            Drawable topDrawable = fontTabRadio.getCompoundDrawables()[1];
            if (topDrawable != null) {
                topDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            }

            topDrawable = spacingTabRadio.getCompoundDrawables()[1];
            if (topDrawable != null) {
                topDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            }

            topDrawable = addTextRadio.getCompoundDrawables()[1];
            if (topDrawable != null) {
                topDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            }

            fontTabRadio.setBackgroundResource(2131231294);
            spacingTabRadio.setBackgroundResource(2131231294);
            colorTabRadio.setBackgroundResource(2131231294);
            clearButton.setColorFilter(tintColor);

            hintText.setTextColor(tintColor);
            offsetXLabel.setTextColor(tintColor);
            offsetYLabel.setTextColor(tintColor);

            offsetXProgress.setProgressColor(getResources().getColor(2131100006));
            offsetXProgress.setBgColor(tintColor);
            offsetXProgress.setThumbColor(getResources().getColor(2131100006));

            offsetYProgress.setProgressColor(getResources().getColor(2131100006));
            offsetYProgress.setBgColor(tintColor);
            offsetYProgress.setThumbColor(getResources().getColor(2131100006));

            sectionTitle.setTextColor(tintColor);
            valueLabel.setTextColor(tintColor);
            tintSeekBar(valueSeekBar);
            singleLineButton.setColorFilter(tintColor);
            shadowLabel.setTextColor(tintColor);

            alignCenterButton.setColorFilter(tintColor);
            alignLeftButton.setColorFilter(tintColor);
            alignRightButton.setColorFilter(tintColor);

            tintSeekBar(letterSpacingSeekBar);
            tintSeekBar(lineSpacingSeekBar);

            backgroundLabel.setTextColor(tintColor);
            letterSpacingLabel.setTextColor(tintColor);
            lineSpacingLabel.setTextColor(tintColor);

            // Highlights the center align button to match the initial center alignment.
            tintAlignButton(alignCenterButton, true);
        }

        // The async task of type DIALOG_TYPE_GETTEXTFONTS is started last, once the font adapter
        // is attached to its list.
        new EditorAsyncTask(this, EditorAsyncTask.DIALOG_TYPE_GETTEXTFONTS).execute(new String[0]);
    }

    @Override
    public final void onColorCleared() {
    }

    /**
     * Applies a color chosen from the list to the target of the current tab through the controller
     * and clears that tab's reset and pending flags. Without a controller neither the field nor
     * the flags change. In both cases any color pick in progress is ended.
     */
    @Override
    public final void onColorChanged(int color, int position) {
        if (currentTab == 0) {
            if (editorController != null) {
                textColorReset = false;
                textColorPending = false;
                textColor = color;
                editorController.setTextColor(color);
            }
        } else if (currentTab == 1) {
            if (editorController != null) {
                outlineColorReset = false;
                outlineColorPending = false;
                outlineColor = color;
                editorController.setOutlineColor(color);
            }
        } else if (currentTab == 3) {
            if (editorController != null) {
                backgroundColorReset = false;
                backgroundColorPending = false;
                backgroundColor = color;
                editorController.setBackgroundColor(color);
            }
        } else if (currentTab == 2) {
            if (editorController != null) {
                shadowColorReset = false;
                shadowColorPending = false;
                shadowColor = color;
                editorController.setShadowColor(color);
            }
        }
        resetColorPick();
    }

    /**
     * Touching the color list cancels an on-canvas color pick, even before a color is chosen.
     */
    @Override
    public final void onColorListTouched() {
        resetColorPick();
    }

    /**
     * Puts the normal tint back on the icon of the tab losing selection; the DEFAULT theme leaves
     * icons untouched.
     */
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null && themeStyle != ThemeStyle.DEFAULT) {
            ImageView imageView = view.findViewById(2131362927);
            if (imageView != null) {
                imageView.setColorFilter(tintColor);
            }
        }
    }

    /**
     * Moves the selected state from the recorded align button to the given one. Passing the
     * already recorded button does nothing. If no button is recorded yet, nothing is selected and
     * the record stays null, so callers that need the record set it themselves.
     */
    public final void selectAlignButton(AppCompatImageButton imageButton) {
        View current = selectedAlignButton;
        if (current == imageButton) {
            return;
        }
        if (current != null) {
            current.setSelected(false);
            imageButton.setSelected(true);
            selectedAlignButton = imageButton;
        }
    }

    /**
     * Shows the registered panel whose id equals the given view's id and hides the others. If no
     * id matches, every registered panel is hidden; a null view leaves them all unchanged.
     */
    public final void showPanel(View view) {
        if (view == null) {
            return;
        }

        for (View panelView : panelViews) {
            if (panelView.getId() == view.getId()) {
                panelView.setVisibility(View.VISIBLE);
            } else {
                panelView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Snapshots the fields into a new TextStyleState. Text size is stored as its offset from the
     * base, so a size progress of 62 is saved as 12. The shadow offsets are saved as the int
     * values held by the fragment.
     */
    public final TextStyleState getTextStyleState() {
        TextStyleState s = new TextStyleState();
        s.fontName = fontName;
        s.shadowOffsetX = offsetX;
        s.shadowOffsetY = offsetY;
        s.textAlpha = textAlpha;
        s.outlineWidth = outlineWidth;
        s.backgroundAlpha = backgroundAlpha;
        s.shadowBlur = shadowBlur;
        s.textColor = textColor;
        s.outlineColor = outlineColor;
        s.backgroundColor = backgroundColor;
        s.shadowColor = shadowColor;
        s.lineMode = lineMode;
        s.alignment = alignment;
        s.lineSpacing = lineSpacingValue;
        s.letterSpacing = letterSpacingValue;
        s.textSize = textSizeProgress - textSizeBase;
        s.backgroundIndex = backgroundIndex;
        return s;
    }

    /**
     * Ends an on-canvas color pick. Pick mode is turned off on the current TextLayer and on every
     * element in it, not just the selected one, and the picked marks are cleared. The circle gets
     * its normal image back. Without a controller only the flag and the image are reset.
     */
    public final void resetColorPick() {
        if (colorPickActiveFlag) {
            colorPickActiveFlag = false;
            if (editorController != null) {
                BaseLayer currentLayer = editorController.activity.editorView.currentLayer;
                if (currentLayer instanceof TextLayer) {
                    TextLayer textLayer = (TextLayer) currentLayer;
                    textLayer.setColorPickMode(false);
                    for (Element item : textLayer.elements) {
                        TextElement element = (TextElement) item;
                        if (element != null) {
                            element.colorPicked = false;
                            element.pickColorMode = false;
                        }
                    }
                }
            }
            colorCircle.setImageResource(2131232147);
        }
    }

    /**
     * Gives an align button the highlight color when selected and the theme tint otherwise; it has
     * no effect in the DEFAULT theme.
     */
    public final void tintAlignButton(AppCompatImageButton imageButton, boolean select) {
        if (themeStyle != ThemeStyle.DEFAULT) {
            if (select) {
                imageButton.setColorFilter(getResources().getColor(2131100004), PorterDuff.Mode.SRC_ATOP);
            } else {
                imageButton.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * SRC_ATOP recolors the existing thumb and track drawables with the theme colors while keeping
     * their shapes. A missing drawable is skipped.
     */
    public final void tintSeekBar(SeekBar seekBar) {
        Drawable thumb = seekBar.getThumb();
        if (thumb != null) {
            thumb.setColorFilter(seekThumbColor, PorterDuff.Mode.SRC_ATOP);
        }

        Drawable progressDrawable = seekBar.getProgressDrawable();
        if (progressDrawable != null) {
            progressDrawable.setColorFilter(seekTrackColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Loads a saved style into the fields and refreshes the controls; it is the reverse of
     * getTextStyleState. Float values are truncated by the int casts (3.7 becomes 3), and a saved
     * textSize of -8 becomes progress 42. Views must already be bound. Calls to setProgress from
     * code report fromUser as false, so onProgressChanged does not push these values back onto the
     * element.
     */
    public final void applyTextStyle(TextStyleState state) {
        fontName = state.fontName;
        offsetX = (int) state.shadowOffsetX;
        offsetY = (int) state.shadowOffsetY;

        textAlpha = state.textAlpha;
        outlineWidth = (int) state.outlineWidth;
        backgroundAlpha = state.backgroundAlpha;
        shadowBlur = (int) state.shadowBlur;

        textColor = state.textColor;
        outlineColor = state.outlineColor;
        backgroundColor = state.backgroundColor;
        shadowColor = state.shadowColor;

        lineMode = state.lineMode;
        alignment = state.alignment;

        lineSpacingValue = (int) state.lineSpacing;
        letterSpacingValue = (int) state.letterSpacing;

        int base = textSizeBase;
        textSizeProgress = (int) state.textSize + base;
        backgroundIndex = state.backgroundIndex;
        // Maps the background index to an adapter position: 0 gives -1, with no highlight, and 3
        // gives position 2.
        textBackgroundAdapter.setSelectedPosition(backgroundIndex - 1);
        textBackgroundAdapter.notifyDataSetChanged();

        offsetXProgress.setProgress(offsetX);
        offsetYProgress.setProgress(offsetY);

        offsetXLabel.setText(offsetX + "");
        offsetYLabel.setText(offsetY + "");

        letterSpacingLabel.setText(letterSpacingValue + "");
        lineSpacingLabel.setText(lineSpacingValue + "");

        textSizeLabel.setText(textAlpha + "");

        // The shared value bar and color list reflect only the tab that is open; other tabs pick
        // up their values when selected.
        if (currentTab == 0) {
            valueSeekBar.setProgress(textAlpha);
            styleAdapter.setSelectedColor(textColor);
            valueLabel.setText(textAlpha + "");
        } else if (currentTab == 1) {
            valueSeekBar.setProgress(outlineWidth);
            styleAdapter.setSelectedColor(outlineColor);
            valueLabel.setText(outlineWidth + "");
        } else if (currentTab == 3) {
            valueSeekBar.setProgress(backgroundAlpha);
            styleAdapter.setSelectedColor(backgroundColor);
            valueLabel.setText(backgroundAlpha + "");
        } else if (currentTab == 2) {
            valueSeekBar.setProgress(shadowBlur);
            styleAdapter.setSelectedColor(shadowColor);
            valueLabel.setText(shadowBlur + "");
        }

        // ALIGN_NORMAL maps to the left button, ALIGN_CENTER to the center button, and any other
        // alignment to the right button. The record is assigned after the call because
        // selectAlignButton leaves it unset when none was recorded.
        if (alignment == Layout.Alignment.ALIGN_NORMAL) {
            selectAlignButton(alignLeftButton);
            selectedAlignButton = alignLeftButton;
        } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
            selectAlignButton(alignCenterButton);
            selectedAlignButton = alignCenterButton;
        } else {
            selectAlignButton(alignRightButton);
            selectedAlignButton = alignRightButton;
        }

        letterSpacingSeekBar.setProgress(letterSpacingValue);
        lineSpacingSeekBar.setProgress(lineSpacingValue);

        textSizeSeekBar.setProgress(textSizeProgress);
        textSizeLabel.setText("" + (textSizeProgress - base));

        // Any lineMode other than 1 selects the multi-line button.
        if (lineMode == 1) {
            multiLineButton.setSelected(false);
            singleLineButton.setSelected(true);
        } else {
            multiLineButton.setSelected(true);
            singleLineButton.setSelected(false);
        }
    }

    /**
     * Dispatches on the id of the clicked view. Most branches end with resetColorPick, so that any
     * other action cancels a pending on-canvas color pick.
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Apply: closes this fragment through the host and ends text editing on the activity. In
        // Splicing mode it turns scrolling back on, then gives the selected text element mode 16
        // and switches the activity back to its last panel.
        if (id == 2131362897) {
            if (editorHost != null) {
                ((PhotoEditorActivity) editorHost).closeFragment(this);
            }
            if (editorController != null) {
                PhotoEditorActivity activity = editorController.activity;
                activity.textEditing = false;
                activity.editingText = null;
                if (activity.editMode == EditMode.Splicing) {
                    EditorScrollView scrollView = activity.editorScrollView;
                    if (!scrollView.canScroll) {
                        scrollView.setCanScroll(true);
                    }
                }
                BaseLayer currentLayer = activity.editorView.currentLayer;
                if (currentLayer instanceof TextLayer) {
                    TextElement element = ((TextLayer) currentLayer).getSelectedText();
                    if (element != null) {
                        element.setMode(16);
                    }
                }
                activity.switchPanel(activity.lastPanel);
            }
        } else if (id == 2131362904) {
            if (editorHost != null) {
                ((PhotoEditorActivity) editorHost).closeFragment(this);
            }
            if (editorController != null) {
                PhotoEditorActivity activity = editorController.activity;
                activity.textEditing = false;
                activity.editingText = null;
                if (activity.editMode == EditMode.Splicing) {
                    EditorScrollView scrollView = activity.editorScrollView;
                    if (!scrollView.canScroll) {
                        scrollView.setCanScroll(true);
                    }
                }
                BaseLayer currentLayer = activity.editorView.currentLayer;
                if (currentLayer instanceof TextLayer) {
                    TextElement element = ((TextLayer) currentLayer).getSelectedText();
                    if (element != null) {
                        element.setMode(16);
                    }
                }
                activity.switchPanel(activity.lastPanel);
            }
        } else if (id == 2131362914) {
            if (editorController != null) {
                PhotoEditorActivity activity = editorController.activity;
                activity.keyboardShowing = true;
                BaseLayer currentLayer = activity.editorView.currentLayer;
                if (currentLayer instanceof TextLayer) {
                    TextElement element = ((TextLayer) currentLayer).getSelectedText();
                    if (element != null) {
                        String text = element.text.toString();
                        activity.textInput.setText(text);
                        try {
                            activity.textInput.setSelection(text.length());
                        } catch (IndexOutOfBoundsException e) {
                            Log.e("PhotoEditorActivity", "onKeyBordClick e=" + e.getMessage());
                        }
                    }
                }
                // The input bar shows over the keyboard, as the poster's and the cover's texts show it.
                activity.textInputBar.setAlpha(1.0f);
                activity.textInputBar.setVisibility(View.VISIBLE);
                activity.textInput.setFocusable(true);
                activity.textInput.setFocusableInTouchMode(true);
                activity.textInput.requestFocus();
                activity.inputMethodManager.showSoftInput(activity.textInput, 0);
            }
            resetColorPick();
        } else if (id == 2131362909) {
            fontTabRadio.setChecked(true);
            colorTabRadio.setChecked(false);
            spacingTabRadio.setChecked(false);
            showPanel(fontRecycler);
            resetColorPick();
        } else if (id == 2131362898) {
            colorTabRadio.setChecked(true);
            spacingTabRadio.setChecked(false);
            fontTabRadio.setChecked(false);
            showPanel(colorContainer);
            // Back on the color panel with tab 0 open, the shared bar is rescaled to 0–255 and
            // restored to the text alpha.
            if (currentTab == 0) {
                valueSeekBar.setMax(255);
                valueSeekBar.setProgress(textAlpha);
            }
            resetColorPick();
        } else if (id == 2131362921) {
            spacingTabRadio.setChecked(true);
            fontTabRadio.setChecked(false);
            colorTabRadio.setChecked(false);
            showPanel(spacingContainer);
            // The size bar is brought back to the stored progress when the spacing panel opens.
            textSizeSeekBar.setProgress(textSizeProgress);
            resetColorPick();
        } else if (id == 2131362905) {
            if (editorController != null) {
                TextStyleState state = getTextStyleState();
                PhotoEditorActivity activity = editorController.activity;
                BaseLayer currentLayer = activity.editorView.currentLayer;
                if (currentLayer instanceof TextLayer) {
                    TextElement element = ((TextLayer) currentLayer).getSelectedText();
                    if (element != null) {
                        element.setMode(16);
                        SpannableStringBuilder text = element.text;
                        element.refresh();
                        activity.addText(text, state);
                    }
                }
            }
            resetColorPick();
        } else if (id == 2131362890) {
            lineMode = 1;
            if (editorController != null) {
                editorController.setLineMode(1);
            }
            multiLineButton.setSelected(false);
            singleLineButton.setSelected(true);
            resetColorPick();
        } else if (id == 2131362894) {
            lineMode = 2;
            if (editorController != null) {
                editorController.setLineMode(2);
            }
            multiLineButton.setSelected(true);
            singleLineButton.setSelected(false);
            resetColorPick();
        } else if (id == 2131362892) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
            if (editorController != null) {
                editorController.setTextAlignment(alignment);
            }
            tintAlignButton(alignLeftButton, true);
            tintAlignButton(alignRightButton, false);
            tintAlignButton(alignCenterButton, false);
            selectAlignButton(alignLeftButton);
            resetColorPick();
        } else if (id == 2131362889) {
            alignment = Layout.Alignment.ALIGN_CENTER;
            if (editorController != null) {
                editorController.setTextAlignment(alignment);
            }
            tintAlignButton(alignLeftButton, false);
            tintAlignButton(alignRightButton, false);
            tintAlignButton(alignCenterButton, true);
            selectAlignButton(alignCenterButton);
            resetColorPick();
        } else if (id == 2131362893) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
            if (editorController != null) {
                editorController.setTextAlignment(alignment);
            }
            tintAlignButton(alignLeftButton, false);
            tintAlignButton(alignRightButton, true);
            tintAlignButton(alignCenterButton, false);
            selectAlignButton(alignRightButton);
            resetColorPick();
        } else if (id == 2131363281) {
            innerToolsContainer.setVisibility(View.VISIBLE);
            colorContainer.setVisibility(View.VISIBLE);
            colorTabRadio.setChecked(true);
            resetColorPick();
        } else if (id == 2131362899) {
            int selectedTab = currentTab;
            if (selectedTab == 0) {
                valueLabel.setText("" + textAlpha);
            } else if (selectedTab == 1) {
                outlineWidth = 0;
                valueSeekBar.setProgress(0);
                valueLabel.setText("" + outlineWidth);
                if (editorController != null) {
                    editorController.setOutlineWidth(outlineWidth);
                }
            } else if (selectedTab == 2) {
                shadowBlur = 0;
                offsetX = 0;
                offsetY = 0;
                valueSeekBar.setProgress(0);
                valueLabel.setText("" + shadowBlur);
                offsetXProgress.setProgress(offsetX);
                offsetYProgress.setProgress(offsetY);
                offsetYLabel.setText(offsetX + "");
                offsetXLabel.setText(offsetY + "");
                // The cleared shadow is written straight onto the selected element. With both
                // offsets at 0 the doubled offsets are 0, and the radius becomes 0 + 1 = 1. The
                // element's style record gets zero offsets and zero blur.
                if (editorController != null) {
                    int dx = offsetX;
                    int dy = offsetY;
                    int blur = shadowBlur;
                    BaseLayer currentLayer = editorController.activity.editorView.currentLayer;
                    if (currentLayer instanceof TextLayer) {
                        TextElement element = ((TextLayer) currentLayer).getSelectedText();
                        if (element != null) {
                            float shadowDx = element.shadowDx = dx * 2;
                            float shadowDy = element.shadowDy = dy * 2;
                            float radius = blur;
                            element.shadowRadius = 1.0F + radius;
                            TextStyleState style = element.style;
                            style.shadowOffsetX = 0.0F;
                            style.shadowOffsetY = 0.0F;
                            style.shadowBlur = radius;
                            element.textPaint.setShadowLayer(radius, shadowDx, shadowDy, element.shadowColor);
                            element.refresh();
                        }
                    }
                }
            } else if (selectedTab == 3) {
                // Index 0 means no background, so the adapter's highlight is cleared with -1 and
                // the element is given background 0 in both its field and its style record.
                backgroundIndex = 0;
                textBackgroundAdapter.setSelectedPosition(-1);
                textBackgroundAdapter.notifyDataSetChanged();
                if (editorController != null) {
                    int index = backgroundIndex;
                    BaseLayer currentLayer = editorController.activity.editorView.currentLayer;
                    if (currentLayer instanceof TextLayer) {
                        TextElement element = ((TextLayer) currentLayer).getSelectedText();
                        if (element != null) {
                            element.style.backgroundIndex = index;
                            element.backgroundIndex = index;
                            element.applyBackground(index);
                            element.refresh();
                        }
                    }
                }
            }
        } else if (id == 2131362906 || id == 2131362908) {
            // Opens the color popup with the palette of the current tab, anchored at the bottom. A
            // currentTab outside 0 to 3 would pass a null palette.
            FragmentActivity activity = getActivity();
            ColorPalette palette = null;
            int selectedTab = currentTab;
            if (selectedTab == 0) {
                palette = textPalette;
            } else if (selectedTab == 1) {
                palette = outlinePalette;
            } else if (selectedTab == 2) {
                palette = shadowPalette;
            } else if (selectedTab == 3) {
                palette = backgroundPalette;
            }
            ColorPopup popup = new ColorPopup(activity, palette, themeStyle);
            popup.listener = new MultiDispatcher(this, 16);
            popup.showAtLocation(popup.anchorView, Gravity.BOTTOM, 0, 0);
            resetColorPick();
        } else if (id == 2131362888) {
            if (editorController != null) {
                colorPickActiveFlag = true;
                int selectedTab = currentTab;
                if (selectedTab == 0) {
                    textColorReset = false;
                    textColorPending = true;
                    editorController.setTextColor(textPreviewColor);
                } else if (selectedTab == 1) {
                    outlineColorReset = false;
                    outlineColorPending = true;
                    editorController.setOutlineColor(outlinePreviewColor);
                } else if (selectedTab == 3) {
                    backgroundColorReset = false;
                    backgroundColorPending = true;
                    editorController.setBackgroundColor(backgroundPreviewColor);
                } else if (selectedTab == 2) {
                    shadowColorReset = false;
                    shadowColorPending = true;
                    editorController.setShadowColor(shadowPreviewColor);
                }
                styleAdapter.setSelectedPosition(-1);
                colorCircle.setImageResource(2131232148);
                int pickTarget = currentTab;
                BaseLayer currentLayer = editorController.activity.editorView.currentLayer;
                if (currentLayer instanceof TextLayer) {
                    TextLayer textLayer = (TextLayer) currentLayer;
                    textLayer.setColorPickMode(true);
                    TextElement element = textLayer.getSelectedText();
                    if (element != null) {
                        element.pickColorMode = true;
                        element.pickColorTarget = pickTarget;
                    }
                }
            }
        }
    }

    /**
     * Handles changes made by the user only (fromUser), so values set from code in applyTextStyle
     * or onTabSelected do not write back to the element. Most branches change the selected
     * TextElement directly, updating both its paints and its style record so the two stay in step.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == letterSpacingSeekBar && fromUser) {
            letterSpacingValue = progress;
            if (editorController != null) {
                float spacing = progress;
                BaseLayer currentLayer = editorController.activity.editorView.currentLayer;
                if (currentLayer instanceof TextLayer) {
                    TextElement element = ((TextLayer) currentLayer).getSelectedText();
                    if (element != null) {
                        element.style.letterSpacing = spacing;
                        // Letter spacing is set in ems: progress 25 gives 25 / 500 = 0.05 em on
                        // both the fill and stroke paints. The extra value is 25 / 350 ≈ 0.071.
                        // The layout is then rebuilt.
                        float letterSpacing = element.letterSpacing = spacing / 500.0F;
                        element.letterSpacingExtra = spacing / 350.0F;
                        element.textPaint.setLetterSpacing(letterSpacing);
                        element.strokePaint.setLetterSpacing(element.letterSpacing);
                        element.updateLayout();
                        element.refresh();
                    }
                }
            }
            letterSpacingLabel.setText("" + progress);
        } else if (seekBar == lineSpacingSeekBar && fromUser) {
            lineSpacingValue = progress;
            if (editorController != null) {
                float spacing = progress;
                BaseLayer currentLayer = editorController.activity.editorView.currentLayer;
                if (currentLayer instanceof TextLayer) {
                    TextElement element = ((TextLayer) currentLayer).getSelectedText();
                    if (element != null) {
                        element.style.lineSpacing = spacing;
                        element.lineSpacing = spacing;
                        element.updateLayout();
                        element.refresh();
                    }
                }
            }
            lineSpacingLabel.setText("" + progress);
        } else if (seekBar == textSizeSeekBar && fromUser) {
            // The size offset is progress minus the base of 50. The element's size becomes its
            // base size plus the offset, and the offset is kept in its style record: progress 62
            // adds 12. textSizeProgress changes only when there is a controller, but the label is
            // updated in every case.
            int base = textSizeBase;
            if (editorController != null) {
                textSizeProgress = progress;
                int sizeOffset = progress - base;
                BaseLayer currentLayer = editorController.activity.editorView.currentLayer;
                if (currentLayer instanceof TextLayer) {
                    TextElement element = ((TextLayer) currentLayer).getSelectedText();
                    if (element != null) {
                        float delta = sizeOffset;
                        float textSize = element.textSize = element.baseTextSize + delta;
                        element.style.textSize = delta;
                        element.textPaint.setTextSize(textSize);
                        element.strokePaint.setTextSize(element.textSize);
                        // The layout is updated after the new size is assigned.
                        element.updateLayout();
                        element.refresh();
                    }
                }
            }
            textSizeLabel.setText("" + (progress - base));
        } else if (seekBar == valueSeekBar && fromUser) {
            // The shared bar edits text alpha (tab 0), outline width (tab 1), background alpha
            // (tab 3) or shadow blur (tab 2). The stored field changes only when there is a
            // controller.
            int selectedTab = currentTab;
            if (selectedTab == 0) {
                if (editorController != null) {
                    textAlpha = progress;
                    BaseLayer currentLayer = editorController.activity.editorView.currentLayer;
                    if (currentLayer instanceof TextLayer) {
                        TextElement element = ((TextLayer) currentLayer).getSelectedText();
                        if (element != null) {
                            TextStyleState style = element.style;
                            element.textAlpha = progress;
                            style.textAlpha = progress;
                            element.textPaint.setAlpha(progress);
                            element.refresh();
                        }
                    }
                }
                valueLabel.setText(textAlpha + "");
            } else if (selectedTab == 1) {
                if (editorController != null) {
                    outlineWidth = progress;
                    editorController.setOutlineWidth(progress);
                }
                valueLabel.setText(outlineWidth + "");
            } else if (selectedTab == 3) {
                if (editorController != null) {
                    backgroundAlpha = progress;
                    BaseLayer currentLayer = editorController.activity.editorView.currentLayer;
                    if (currentLayer instanceof TextLayer) {
                        TextElement element = ((TextLayer) currentLayer).getSelectedText();
                        if (element != null) {
                            element.style.backgroundAlpha = progress;
                            // The background alpha reaches the paint only when the element has
                            // text. Its style record takes the new alpha even for empty text.
                            if (element.text.length() > 0) {
                                element.backgroundAlphaChanged = true;
                                element.backgroundAlpha = progress;
                                element.backgroundPaint.setAlpha(progress);
                                element.refresh();
                            }
                        }
                    }
                }
                valueLabel.setText(backgroundAlpha + "");
            } else if (selectedTab == 2) {
                if (editorController != null) {
                    shadowBlur = progress;
                    BaseLayer currentLayer = editorController.activity.editorView.currentLayer;
                    if (currentLayer instanceof TextLayer) {
                        TextElement element = ((TextLayer) currentLayer).getSelectedText();
                        if (element != null) {
                            float blur = progress;
                            element.style.shadowBlur = blur;
                            element.shadowChanged = true;
                            // The radius is blur plus 1, so blur 4 gives a radius of 5 and blur 0
                            // a radius of 1. The shadow keeps the element's current offsets and
                            // color.
                            float radius = element.shadowRadius = blur + 1.0F;
                            element.textPaint.setShadowLayer(radius, element.shadowDx, element.shadowDy, element.shadowColor);
                            element.refresh();
                        }
                    }
                }
                valueLabel.setText(shadowBlur + "");
            }
        } else if (seekBar == offsetXSeekBar && fromUser) {
            // The controller gets the raw 0-to-20 progress, while the label is centered on 10:
            // progress 13 shows "3" and progress 0 shows "-10".
            if (editorController != null) {
                editorController.setShadowOffsetX(progress);
            }
            offsetXLabel.setText("" + (progress - 10));
        } else if (seekBar == offsetYSeekBar && fromUser) {
            if (editorController != null) {
                editorController.setShadowOffsetY(progress);
            }
            offsetYLabel.setText("" + (progress - 10));
        }
    }

    /**
     * Touching any seek bar cancels a pending on-canvas color pick.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        resetColorPick();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Creates the lists and the shared color adapter before any view exists, with this fragment as
     * the adapter's listener. backgroundIconList is cleared before it is filled, so attaching
     * again does not duplicate its icons.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        tabItems = new ArrayList<>();
        panelViews = new ArrayList<>();

        styleAdapter = new EffectAdapter(context);
        styleAdapter.listener = this;

        getResources().getDimensionPixelSize(2131165541);
        ArrayList<Integer> list = backgroundIconList;
        list.clear();

        for (final int backgroundIconId : backgroundIconIds) {
            list.add(Integer.valueOf(backgroundIconId));
        }
    }

    /**
     * Reads the controller and theme from the host. The host that implements EditorHost is cast to
     * PhotoEditorActivity, so the host must be that activity. The WHITE theme replaces the tint,
     * light tint, thumb and track colors; any other non-default theme keeps the black and white
     * defaults.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            editorHost = (EditorHost) activity;
            editorController = ((PhotoEditorActivity) editorHost).editorToolListener;
        }

        if (editorHost != null) {
            themeStyle = ((PhotoEditorActivity) editorHost).themeStyle;
        }

        if (themeStyle == ThemeStyle.WHITE) {
            tintColor = getResources().getColor(2131100025);
            lightTintColor = getResources().getColor(2131100020);
            seekThumbColor = getResources().getColor(2131100031);
            seekTrackColor = getResources().getColor(2131100030);
        }
    }

    /**
     * Inflates the panel layout without attaching it to the container, as onCreateView requires.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558631, container, false);
    }

    /**
     * Drops the host reference when the fragment is destroyed; editorController is kept.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.editorHost = null;
    }

    /**
     * Cleans up the current TextLayer when the view goes away. It turns off pick mode, clears the
     * pick marks on every element, and recycles each background bitmap that is marked recyclable
     * and not yet recycled. The field is then set to null, so the element no longer holds a
     * recycled bitmap.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (editorController != null) {
            BaseLayer currentLayer = editorController.activity.editorView.currentLayer;
            if (currentLayer instanceof TextLayer) {
                TextLayer textLayer = (TextLayer) currentLayer;
                textLayer.setColorPickMode(false);
                for (Element item : textLayer.elements) {
                    TextElement element = (TextElement) item;
                    if (element != null) {
                        element.colorPicked = false;
                        element.pickColorMode = false;
                        Bitmap bitmap = element.backgroundBitmap;
                        if (bitmap != null && !bitmap.isRecycled() && element.recyclable) {
                            element.backgroundBitmap.recycle();
                            element.backgroundBitmap = null;
                        }
                    }
                }
            }
        }
    }
}
