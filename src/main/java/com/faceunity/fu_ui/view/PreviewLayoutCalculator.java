/*
 * Splits availableHeight among a preview, the height tracked as minHeight, a panel, two handle
 * sizes and maxHeight, then derives menu offsets. The constructor reads display size and dimension
 * resources once. computeLayout picks a preview height from a ratio code and measures the leftover
 * height. It then grows or shrinks minHeight, the panel and the handles in a fixed order, and
 * packs the results and flags into a PreviewScaffold holding a PreviewMenuScaffold.
 */
package com.faceunity.fu_ui.view;

import android.content.res.Resources;

import java.util.LinkedHashMap;

import kotlin.Pair;

public final class PreviewLayoutCalculator {

    public final LinkedHashMap cache = new LinkedHashMap();
    public final int screenHeight;
    public final int screenWidth;
    public final int handleMinSize;
    public final int handleSize;
    public final int menuPaddingEnd;
    public final int menuPaddingStart;
    public final int menuTotalPadding;
    public final int panelDelta;
    public final int panelHeight;
    public final int panelMinHeight;
    public final int sideMargin;
    public final int stepSize;
    public final int topOffset;
    public static final Integer[] modeOrder = new Integer[]{0,2,1,3};

    /**
     * Reads screen pixels and dimension sizes once. panelDelta is how far the panel may exceed its
     * minimum (e.g. 260 - 200 = 60), and menuTotalPadding is the menu bar height plus both
     * paddings.
     */
    public PreviewLayoutCalculator(androidx.appcompat.app.AppCompatActivity activity) {
        Resources res = activity.getResources();
        this.screenWidth = res.getDisplayMetrics().widthPixels;
        this.screenHeight = res.getDisplayMetrics().heightPixels;
        this.sideMargin = res.getDimensionPixelSize(2131165311);
        this.stepSize = res.getDimensionPixelSize(2131165312);
        this.panelHeight = res.getDimensionPixelSize(2131165327);
        this.panelMinHeight = res.getDimensionPixelSize(2131165326);
        this.handleSize = res.getDimensionPixelSize(2131165295);
        this.handleMinSize = res.getDimensionPixelSize(2131165294);
        this.panelDelta = this.panelHeight - this.panelMinHeight;
        this.topOffset = res.getDimensionPixelSize(2131166298);
        int menuBarHeight = res.getDimensionPixelSize(2131165309);
        this.menuPaddingStart = res.getDimensionPixelSize(2131165307);
        this.menuPaddingEnd = res.getDimensionPixelSize(2131165306);
        this.menuTotalPadding = menuBarHeight + this.menuPaddingStart + this.menuPaddingEnd;
    }

    /**
     * The examples below assume handleSize 48, handleMinSize 32, panelHeight 260, panelMinHeight
     * 200 (panelDelta 60), stepSize 40, sideMargin 24 and minHeight 100.
     */
    public final PreviewScaffold computeLayout(int windowInsetsBottom, int windowInsetsTop, int availableHeight, int minHeight, int maxHeight) {
        Pair pair;
        // windowInsetsBottom selects the ratio applied to the width windowInsetsTop: 0 square, 1
        // 4:3, 2 16:9. A width of 1080 gives 1080, 1440 or 1920; any other code uses all of
        // availableHeight.
        switch (windowInsetsBottom) {
            case 0:
                pair = new Pair(windowInsetsTop, windowInsetsTop);
                break;
            case 1:
                pair = new Pair(windowInsetsTop, windowInsetsTop * 4 / 3);
                break;
            case 2:
                pair = new Pair(windowInsetsTop, windowInsetsTop * 16 / 9);
                break;
            default:
                pair = new Pair(windowInsetsTop, availableHeight);
                break;
        }

        int width = ((Number) pair.component1()).intValue();
        int height = ((Number) pair.component2()).intValue();
        int handle = this.handleSize;
        int handleMin = this.handleMinSize;
        // cameraHeight is both handle sizes, 48 + 32 = 80. animMinHeight below is minHeight plus
        // the smallest panel, 100 + 200 = 300.
        int cameraHeight = handle + handleMin;
        int panelMin = this.panelMinHeight;
        int animMinHeight = minHeight + panelMin;
        // space left after the top inset, panel, handles, bottom inset and preview are placed
        int delta = availableHeight - (minHeight + panelMin + cameraHeight + maxHeight) - height;
        int panel = this.panelHeight;
        int dwidth = this.panelDelta;
        int extraSpace = 0;
        int overflow = 0;
        boolean topCollapsed = false;
        boolean handleShrunk = false;
        boolean panelShrunk = false;
        boolean panelCollapsed = false;

        // Spare height is spent in tiers. Beyond animMinHeight, half the excess enlarges minHeight
        // along with a full panel, and one step goes to handle. Above panelDelta, the full panel
        // comes first, then up to one step of handle, then extraSpace. Otherwise only the minimum
        // panel fits.
        if (delta >= 0) {
            int step = this.stepSize;
            if (delta > animMinHeight) {
                // Example: delta 500 gives half 100, minHeight 100 + 260 + 100 = 460, handle 88,
                // and extraSpace 500 - 100 - 40 - 60 = 300.
                int half = (delta - animMinHeight) / 2;
                minHeight = minHeight + panel + half;
                handle += step;
                extraSpace = delta - half - step - dwidth;
            } else if (delta > dwidth) {
                minHeight += panel;
                // delta 80 adds 20 to handle (68). delta 150 adds the full 40 step and leaves
                // extraSpace 150 - 60 - 40 = 50.
                if (delta <= dwidth + step) {
                    handle = handle + delta - dwidth;
                } else {
                    handle += step;
                    extraSpace = delta - dwidth - step;
                }
            } else {
                minHeight += panelMin;
                panel = panelMin;
            }
        } else {
            int margin = this.sideMargin;
            if (Math.abs(delta) > minHeight) {
                // An overshoot past minHeight of no more than sideMargin comes out of handle
                // alone. delta -110 overshoots by 10, so handle becomes 38 and handleShrunk is set
                // while minHeight stays 100.
                if (Math.abs(delta) - minHeight <= margin) {
                    handle -= Math.abs(delta) - minHeight;
                    panel = panelMin;
                    handleShrunk = true;
                } else {
                    panelShrunk = true;
                    // remaining is what is left once the shortfall is set against animMinHeight.
                    // If it still exceeds handle, minHeight drops to 0 and panelCollapsed is set:
                    // delta -200 gives remaining 100 > 48.
                    int remaining = delta + animMinHeight;
                    if (remaining <= handle) {
                        int shifted = delta + minHeight;
                        if (Math.abs(shifted) <= panelMin) {
                            if (Math.abs(shifted) > margin) {
                                int spare = handle - Math.abs(delta);
                                panelMin += spare > dwidth ? dwidth : spare;
                                minHeight += panelMin;
                                if (spare > dwidth) {
                                    int excess = spare - dwidth;
                                    if (excess > margin) {
                                        overflow = excess - margin;
                                        handleMin += margin;
                                    } else {
                                        handleMin += excess;
                                    }
                                }
                            } else {
                                handleMin = Math.abs(shifted) + handleMin;
                                handleShrunk = true;
                            }
                            panel = panelMin;
                        } else if (remaining >= 0) {
                            minHeight = cameraHeight - Math.abs(remaining) + animMinHeight;
                            panel = panelMin;
                        } else if (Math.abs(remaining) >= minHeight) {
                            if (Math.abs(remaining) < cameraHeight) {
                                // handleSpace is handle minus the shortfall. Going from large to
                                // small, it yields one of five results: a full panel with
                                // handleMin + sideMargin and the rest as overflow; a full panel
                                // with the rest in handleMin; a collapsed panel; a panel cut by
                                // panelDelta; or a panel adjusted by handleSpace.
                                int handleSpace = delta + handle;
                                if (handleSpace >= dwidth + margin) {
                                    panel = panelMin + dwidth;
                                    minHeight += panel;
                                    handleMin += margin;
                                    overflow = handleSpace - dwidth - margin;
                                } else if (handleSpace >= dwidth) {
                                    panel = panelMin + dwidth;
                                    minHeight += panel;
                                    handleMin = handleSpace - dwidth + handleMin;
                                } else if (handleSpace < 0 && Math.abs(handleSpace) > margin + dwidth) {
                                    minHeight = cameraHeight - Math.abs(remaining);
                                    int gap = minHeight - animMinHeight;
                                    if (gap < dwidth) {
                                        panel = gap > 0 ? panelMin + gap : panelMin;
                                    }
                                    panelCollapsed = true;
                                } else if (handleSpace < 0 && Math.abs(handleSpace) >= dwidth) {
                                    panel = panelMin - dwidth;
                                    minHeight += panel;
                                    handleMin = handleSpace + dwidth + handleMin;
                                } else {
                                    panelMin += handleSpace;
                                    minHeight += panelMin;
                                    panel = panelMin;
                                }
                            } else {
                                // When |remaining| reaches both handles' total, minHeight becomes
                                // 0 and topCollapsed, handleShrunk and panelCollapsed are all set.
                                panel = panelMin;
                                minHeight = 0;
                                topCollapsed = true;
                                handleShrunk = true;
                                panelCollapsed = true;
                            }
                        } else if (Math.abs(delta) <= handle) {
                            handleMin = Math.abs(delta + handle) + handleMin;
                            panel = panelMin;
                            minHeight = animMinHeight;
                        } else if (Math.abs(delta) - handle <= dwidth) {
                            int cut = Math.abs(delta) - handle;
                            panel = panelMin - cut;
                            minHeight = animMinHeight - cut;
                        } else {
                            // rest recomputes the free height with a panel one panelDelta below
                            // its minimum. If rest exceeds handleMin - sideMargin, the panel takes
                            // that smaller size; otherwise handleMin absorbs rest and is marked
                            // shrunk.
                            int rest = availableHeight - (animMinHeight - dwidth) - height - maxHeight;
                            if (rest > handleMin - margin) {
                                panelMin -= dwidth;
                                minHeight += panelMin;
                                handleMin = cameraHeight + delta + dwidth;
                            } else {
                                handleMin = rest + panelMin - dwidth;
                                handleShrunk = true;
                            }
                            panel = panelMin;
                        }
                    } else {
                        panel = panelMin;
                        minHeight = 0;
                        panelCollapsed = true;
                    }
                }
            } else {
                // A shortfall within minHeight is absorbed by the panel first, then by handleMin
                // up to sideMargin, then by handle. delta -50 makes the panel 150. delta -100
                // makes it 140, cuts handleMin by 24 to 8, and cuts handle by 16 to 32.
                if (Math.abs(delta) <= dwidth) {
                    panelMin += delta;
                } else {
                    panelMin -= dwidth;
                    if (Math.abs(delta) - dwidth <= margin) {
                        handleMin -= Math.abs(delta) - dwidth;
                    } else {
                        handleMin -= margin;
                        handle -= Math.abs(delta) - dwidth - margin;
                    }
                }
                minHeight += panelMin;
                panel = panelMin;
            }
        }

        int spaceBelow = availableHeight - minHeight - height;
        // spaceBelow is the height left under the preview and the resized minHeight. menuOverlaps
        // is true only for a positive maxHeight that no longer fits.
        boolean menuOverlaps = maxHeight > 0 && spaceBelow < maxHeight;
        int menuTotal = this.menuTotalPadding;
        int offset = this.topOffset;
        int menuBase = menuTotal + offset;
        int menuSpace = spaceBelow - maxHeight;
        // Each offset is topOffset plus the larger of menuSpace and a floor: menuTotalPadding for
        // the top offset, the two paddings for the bottom. With paddings of 20, a bar of 80 and
        // topOffset 16, menuSpace 300 gives 316 for both, and menuSpace 50 gives 136 and 66.
        int menuOffsetTop = menuSpace >= menuTotal ? menuSpace - menuTotal + menuBase : menuBase;
        int menuPadding = this.menuPaddingStart + this.menuPaddingEnd;
        int paddedBase = offset + menuPadding;
        int menuOffsetBottom = menuSpace >= menuPadding ? menuSpace - menuPadding + paddedBase : paddedBase;
        PreviewMenuScaffold scaffold = new PreviewMenuScaffold(menuSpace, menuOffsetTop, menuOffsetBottom, maxHeight, true, false);
        return new PreviewScaffold(width, height, minHeight, panel, extraSpace, handle, handleMin, overflow, topCollapsed, handleShrunk, panelShrunk, panelCollapsed, menuOverlaps, scaffold);
    }



}
