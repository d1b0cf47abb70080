/*
 * Reacts to flow values on behalf of a BeautyPanelFragment, with kind picking the handler. Kind 0
 * applies a preview scaffold's menu layout to the panel. Any other kind turns a count state into a
 * tab selection. Each emit finishes at once and returns Unit, so collection never suspends here.
 */
package com.faceunity.fu_ui.view.beauty;

import android.os.Handler;
import android.widget.FrameLayout;

import com.faceunity.fu_ui.view.PreviewMenuScaffold;
import com.faceunity.fu_ui.view.PreviewScaffold;
import com.faceunity.fu_ui.view.viewmodels.CountState;
import com.faceunity.fu_ui.view.viewmodels.UiState;
import com.google.android.gms.internal.ads.BeautyStylePanelBinding;
import com.google.android.material.tabs.TabLayout;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class TabSelectionCollector implements FlowCollector<Object> {

    /**
     * 0 handles PreviewScaffold values; every other value handles UiState values.
     */
    public final int kind;
    public final BeautyPanelFragment owner;

    public TabSelectionCollector(BeautyPanelFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {

        switch (kind) {

            case 0: {
                final PreviewScaffold previewScaffoldState = (PreviewScaffold) value;
                // A null scaffold changes nothing.
                if (previewScaffoldState != null) {
                    BeautyStylePanelBinding binding0 = owner.getBinding();
                    PreviewMenuScaffold menuScaffold = previewScaffoldState.menuScaffold;
                    // Used as the frame's bottom padding, with the other three sides set to 0.
                    final int newMenuPaddingBottom = menuScaffold.newMenuPaddingBottom;
                    ((FrameLayout) binding0.c).setPadding(0, 0, 0, newMenuPaddingBottom);
                    // The first argument is fixed at false; only the menu's top translucency is
                    // passed through.
                    owner.setBeautyActive(false, menuScaffold.isMenuTopTranslucent);
                }
                return Unit.INSTANCE;
            }

            default: {
                // A value that is not a UiState throws ClassCastException back to the emitting
                // flow.
                final UiState state = (UiState) value;

                // Other UiState types are ignored, and so is null, since instanceof is false for
                // null.
                if (state instanceof CountState) {

                    int count = ((CountState) state).count;
                    final Handler mainHandler = owner.mainHandler;

                    // Count 0 selects tab 0 and count 1 selects tab 1; any other count, for
                    // example 2, leaves the tabs as they are.
                    switch (count) {

                        case 0: {
                            BeautyStylePanelBinding b = owner.getBinding();
                            TabLayout.Tab tab0 = ((TabLayout) owner.getBinding().i).getTabAt(0);
                            ((TabLayout) b.i).selectTab(tab0, true);
                            break;
                        }

                        case 1: {
                            BeautyStylePanelBinding b = owner.getBinding();
                            TabLayout.Tab tab1 = ((TabLayout) owner.getBinding().i).getTabAt(1);
                            ((TabLayout) b.i).selectTab(tab1, true);
                            break;
                        }

                        default:
                    }
                }

                return Unit.INSTANCE;
            }
        }
    }
}
