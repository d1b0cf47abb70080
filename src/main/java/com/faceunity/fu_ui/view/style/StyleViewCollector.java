/*
 * Flow collector that drives a BaseMakeupStyleFragment's views from three streams chosen by kind.
 * Kind 0 submits a new item list to the adapter. Kind 1 shows or hides the style actions row for
 * the current MakeupCombination, inflating the row the first time it is needed. Any other kind
 * reacts to the camera menu type by clearing the selected makeup class when the Style menu is
 * chosen while the empty state is showing. Every branch runs synchronously and returns Unit.
 */
package com.faceunity.fu_ui.view.style;

import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.faceunity.fu_ui.view.CameraMenuType;
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel;

import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;
import makeup.MakeupBean;
import makeup.MakeupClassBean;
import makeup.MakeupCombination;

public final class StyleViewCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final int kind;
    public final BaseMakeupStyleFragment owner;

    public StyleViewCollector(BaseMakeupStyleFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object emit(Object o, kotlin.coroutines.Continuation continuation) {
        // Any kind other than 0 and 1 takes the menu-type branch; each branch casts the value
        // unchecked.
        switch (kind) {
            case 0: {
                List list = (List) o;
                BaseMakeupStyleFragment fragment = this.owner;
                // adapter must be non-null when this branch runs.
                fragment.adapter.submitList(list, new androidx.media3.transformer.MultiRunnable(fragment, 28));
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                MakeupBean combination = (MakeupCombination) o;
                // A null combination, or one reporting isNone, counts as hidden; e.g. null gives
                // visible false, so the actions row is GONE and the content and hint are shown.
                boolean visible = combination != null && !((MakeupCombination) combination).isNone();
                BaseMakeupStyleFragment fragment = this.owner;
                // Inflates the action bar on first use.
                if (visible && fragment.actionsBinding == null) {
                    // ViewStub.inflate works only once, so the null actionsBinding guard keeps
                    // later emissions from inflating again.
                    View inflated = ((ViewStub) fragment.getViewBinding().actionsStub).inflate();
                    AppCompatTextView mixtureButton = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(inflated, 2131363440);
                    // Both child views are required; if either is absent, a NullPointerException
                    // names the missing resource and actionsBinding stays null.
                    if (mixtureButton != null) {
                        AppCompatTextView styleNextButton = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(inflated, 2131363443);
                        if (styleNextButton != null) {
                            layouts.StyleActionsBinding created = new layouts.StyleActionsBinding((ConstraintLayout) inflated, mixtureButton, styleNextButton);
                            // The fragment itself handles clicks on both buttons, and the mixture
                            // button starts selected.
                            styleNextButton.setOnClickListener(fragment);
                            mixtureButton.setOnClickListener(fragment);
                            mixtureButton.setSelected(true);
                            fragment.actionsBinding = created;
                        } else {
                            throw new NullPointerException("Missing required view with ID: ".concat(inflated.getResources().getResourceName(2131363443)));
                        }
                    } else {
                        throw new NullPointerException("Missing required view with ID: ".concat(inflated.getResources().getResourceName(2131363440)));
                    }
                }
                // actionsBinding is checked again in each step because a hidden combination on the
                // first emission never inflates it, leaving it null.
                layouts.StyleActionsBinding binding = fragment.actionsBinding;
                if (binding != null) {
                    ConstraintLayout root = binding.root;
                    if (root != null) {
                        root.setActivated(fragment.hasShownEmpty);
                    }
                }
                layouts.StyleActionsBinding binding2 = fragment.actionsBinding;
                if (binding2 != null) {
                    AppCompatTextView appCompatTextView = binding2.primaryButton;
                    appCompatTextView.setActivated(false);
                }
                layouts.StyleActionsBinding binding3 = fragment.actionsBinding;
                if (binding3 != null) {
                    ConstraintLayout constraintLayout = binding3.root;
                    if (constraintLayout != null) {
                        // 0 is VISIBLE and 8 is GONE, so the actions row shows only for a visible
                        // combination.
                        constraintLayout.setVisibility(visible ? 0 : 8);
                    }
                }
                ((ConstraintLayout) fragment.getViewBinding().contentLayout).setVisibility(visible ? 4 : 0);
                // Content was just set INVISIBLE (4) rather than GONE for a visible combination,
                // so it keeps its space; the empty state is hidden here only if it is currently
                // shown.
                if (visible) {
                    binding.ClearItemBinding clearBinding = fragment.emptyStateBinding;
                    if (clearBinding != null) {
                        ConstraintLayout constraintLayout2 = clearBinding.root;
                        if (constraintLayout2 != null && constraintLayout2.getVisibility() == View.VISIBLE) {
                            binding.ClearItemBinding clearBinding2 = fragment.emptyStateBinding;
                            if (clearBinding2 != null) {
                                ConstraintLayout empty = clearBinding2.root;
                                if (empty != null) {
                                    empty.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
                ((AppCompatTextView) fragment.getViewBinding().hintText).setVisibility(visible ? 8 : 0);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                CameraMenuType menuType = (CameraMenuType) o;
                // Only the Style menu acts, and only while the empty state is on screen; any other
                // menu type returns without change.
                if (menuType == CameraMenuType.Style) {
                    BaseMakeupStyleFragment fragment = this.owner;
                    binding.ClearItemBinding clearBinding = fragment.emptyStateBinding;
                    if (clearBinding != null) {
                        ConstraintLayout constraintLayout = clearBinding.root;
                        if (constraintLayout != null && constraintLayout.getVisibility() == View.VISIBLE) {
                            FaceUnityViewModel viewModel = fragment.getSelectionViewModel();
                            MutableStateFlow stateFlow;
                            Object prev;
                            // Clears the selected makeup class.
                            do {
                                // compareAndSet retries when another writer changed the flow
                                // between getValue and the swap, so null is written even under
                                // concurrent updates.
                                stateFlow = viewModel.selectedMakeupFlow;
                                prev = stateFlow.getValue();
                                MakeupClassBean bean = (MakeupClassBean) prev;
                            } while (!stateFlow.compareAndSet(prev, null));
                            binding.ClearItemBinding clearBinding2 = fragment.emptyStateBinding;
                            if (clearBinding2 != null) {
                                ConstraintLayout empty = clearBinding2.root;
                                if (empty != null) {
                                    empty.setVisibility(View.GONE);
                                }
                            }
                            ((ConstraintLayout) fragment.getViewBinding().contentLayout).setVisibility(View.VISIBLE);
                            fragment.getSelectionViewModel().updateEnabled(false);
                        }
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
