/*
 * A fragment that lists seven editing tools in a horizontal strip and applies the chosen one to
 * the editor's current element. onCreate builds the tool items from the paired label and icon
 * arrays. onViewCreated hands that same list to a MixedItemAdapter and registers this fragment as
 * its position listener. onPositionSelected maps the tapped index to an action: an interstitial
 * ad, a horizontal or vertical flip, rotation either way, or a scale up or down. Every action does
 * nothing when there is no host, tool listener or current element.
 */
package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.adapter.MixedItemAdapter;
import app.editor.adapter.PositionListener;
import app.editor2.EditorToolListener;
import element.BaseElement;
import app.editor.element.EffectElement;
import host.EditorHost;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import app.editor.state.ElementMode;
import app.editor.ToolItem;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;

public class ToolListFragment extends Fragment implements PositionListener {
    public RecyclerView recyclerView;
    public MixedItemAdapter toolAdapter;

    /**
     * Filled once in onCreate and shared with the adapter, so it is the list the strip shows.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * Entries pair by index with iconIds, and index order is the position order onPositionSelected
     * acts on, so both arrays must keep the same length and order.
     */
    public final int[] labelIds = {2131952185, 2131952183, 2131952184, 2131952187, 2131952186, 2131952189, 2131952191};
    public final int[] iconIds = {2131755288, 2131755287, 2131755292, 2131755290, 2131755289, 2131755293, 2131755295};

    public EditorHost editorHost;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(2131362795);
        // The adapter receives the list filled in onCreate, which the fragment lifecycle runs
        // before this method.
        toolAdapter = new MixedItemAdapter(getActivity(), items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(toolAdapter);
        // Taps reported by the adapter reach onPositionSelected through this listener.
        toolAdapter.positionListener = this;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            editorHost = ((EditorHost) activity);
        }
        // The loop is bounded by labelIds, so iconIds needs at least as many entries.
        for (int i = 0; i < labelIds.length; i++) {
            ToolItem item = new ToolItem();
            item.title = labelIds[i];
            item.iconRes = iconIds[i];
            // the last two items (5 and 6) are flagged
            item.toggleable = i == 5 || i == 6;
            items.add(item);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the RecyclerView id read in onViewCreated.
        return inflater.inflate(2131558582, container, false);
    }

    @Override
    public final void onPositionSelected(int position) {
        if (editorHost != null) {
            // The host is taken to be a PhotoEditorActivity once it is an EditorHost.
            EditorToolListener helper = ((PhotoEditorActivity) editorHost).toolListener;
            if (helper != null) {
                PhotoEditorActivity activity = helper.activity;
                if (position == 0) {
                    // The interstitial is shown only when an element is selected.
                    if (activity.currentElement != null) {
                        // No callback is passed, so nothing here reacts to the ad closing.
                        AdsHelper.getInstance(activity.getApplication()).showInterstitialAd(activity, null);
                    }
                } else if (position == 1) {
                    // toggle the horizontal component of the flip
                    EffectElement element = activity.currentElement;
                    if (element != null) {
                        // Only the horizontal axis changes: VERTICAL becomes BOTH, HORIZONTAL
                        // becomes NONE, BOTH becomes VERTICAL and NONE becomes HORIZONTAL, so two
                        // taps restore the start; any other mode is left as it is.
                        ElementMode flipMode = element.flipMode;
                        ElementMode vertical = ElementMode.VERTICAL;
                        if (flipMode == vertical) {
                            element.setFlipMode(ElementMode.BOTH);
                        } else {
                            ElementMode horizontal = ElementMode.HORIZONTAL;
                            if (flipMode == horizontal) {
                                element.setFlipMode(ElementMode.NONE);
                            } else if (flipMode == ElementMode.BOTH) {
                                element.setFlipMode(vertical);
                            } else if (flipMode == ElementMode.NONE) {
                                element.setFlipMode(horizontal);
                            }
                        }
                    }
                } else if (position == 2) {
                    // toggle the vertical component of the flip
                    EffectElement element = activity.currentElement;
                    if (element != null) {
                        // Mirror of position 1 on the vertical axis: HORIZONTAL becomes BOTH,
                        // VERTICAL becomes NONE, BOTH becomes HORIZONTAL and NONE becomes
                        // VERTICAL.
                        ElementMode flipMode = element.flipMode;
                        ElementMode horizontal = ElementMode.HORIZONTAL;
                        if (flipMode == horizontal) {
                            element.setFlipMode(ElementMode.BOTH);
                        } else {
                            ElementMode vertical = ElementMode.VERTICAL;
                            if (flipMode == vertical) {
                                element.setFlipMode(ElementMode.NONE);
                            } else if (flipMode == ElementMode.BOTH) {
                                element.setFlipMode(horizontal);
                            } else if (flipMode == ElementMode.NONE) {
                                element.setFlipMode(vertical);
                            }
                        }
                    }
                } else if (position == 3) {
                    BaseElement element = activity.currentElement;
                    if (element != null) {
                        // Position 4 below uses the same step with the opposite sign; refresh
                        // follows each change.
                        element.rotate(5.0F);
                        activity.currentElement.refresh();
                    }
                } else if (position == 4) {
                    BaseElement element = activity.currentElement;
                    if (element != null) {
                        element.rotate(-5.0F);
                        activity.currentElement.refresh();
                    }
                } else if (position == 5) {
                    BaseElement element = activity.currentElement;
                    if (element != null) {
                        // The last-scale values are reset to 1 before each step, and the step
                        // factor is 1.02 here and 0.98 at position 6.
                        element.lastScaleX = 1.0F;
                        element.lastScaleY = 1.0F;
                        element.postScale(1.02F, 1.02F, false);
                        activity.currentElement.refresh();
                        float currentScale = activity.currentElement.scale;
                    }
                } else if (position == 6) {
                    BaseElement element = activity.currentElement;
                    if (element != null) {
                        element.lastScaleX = 1.0F;
                        element.lastScaleY = 1.0F;
                        element.postScale(0.98F, 0.98F, false);
                        activity.currentElement.refresh();
                        float currentScale = activity.currentElement.scale;
                    }
                }
            }
        }
    }
}
