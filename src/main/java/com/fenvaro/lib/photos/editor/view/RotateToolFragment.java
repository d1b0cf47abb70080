/*
 * Shows a horizontal strip of eight photo tools and applies the tapped one to the photo editor's
 * current layer. onCreate builds the ToolItem list from the parallel name and icon arrays and
 * resolves the host activity. onViewCreated binds that same list to a MixedItemAdapter and makes
 * this fragment its position listener. Each tap then arrives in onPositionSelected, which reaches
 * the PhotoEditorActivity through its animationEndListener and changes that activity's layer state
 * directly. The scale tools finish by passing the resulting zoom to showZoomLimitToast.
 */
package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor2.AnimationEndListener;
import app.editor.adapter.MixedItemAdapter;
import app.editor.adapter.PositionListener;
import host.EditorHost;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import app.editor.state.ElementMode;
import app.editor.ToolItem;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.R;

import java.util.ArrayList;

public class RotateToolFragment extends Fragment implements PositionListener {


    public RecyclerView recyclerView;
    public MixedItemAdapter adapter;
    /**
     * Filled in onCreate and handed as the same instance to the adapter in onViewCreated, which
     * the fragment lifecycle runs afterwards.
     */
    public final ArrayList items;
    /**
     * Parallel to iconIds: index i gives the title and icon of tool i, and i is also the position
     * onPositionSelected receives. Both arrays need the same length, because onCreate loops over
     * nameIds and reads iconIds at each index.
     */
    public final int[] nameIds = {2131952185,
            2131952188,
            2131952183,
            2131952184,
            2131952187,
            2131952186,
            2131952189,
            2131952191
    };

    public final int[] iconIds = {2131755288,
            2131755291,
            2131755287,
            2131755292,
            2131755290,
            2131755289,
            2131755293,
            2131755295
    };
    public EditorHost listener;
    /**
     * While true, every tap is ignored before any state is touched.
     */
    public boolean locked = false;

    public RotateToolFragment() {
        items = new ArrayList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(2131558600, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.tool_recycler);
        adapter = new MixedItemAdapter(getActivity(), items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.positionListener = this;
    }

    /**
     * Warns when the zoom has reached a limit. 3.0 or more shows one message, 0.5 or less shows
     * another, and any value strictly between shows nothing. The scale tools clamp to these same
     * bounds, so a clamped 3.0 or 0.5 produces a toast.
     */
    public final void showZoomLimitToast(float zoom) {
        if (zoom >= 3.0f) {
            Toast.makeText(getActivity(), 2131952190, Toast.LENGTH_SHORT).show();
        } else if (zoom <= 0.5f) {
            Toast.makeText(getActivity(), 2131952192, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity content = getActivity();
        // If the host is not an EditorHost, listener stays null and onPositionSelected drops every
        // tap.
        if (content instanceof EditorHost)
            this.listener = (EditorHost) content;
        for (int i = 0; i < nameIds.length; i++) {
            ToolItem item = new ToolItem();
            item.title = nameIds[i];
            item.iconRes = iconIds[i];
            // Indices 6 and 7 are the only toggleable items; every other item is explicitly set to
            // false.
            if (i == 6 || i == 7)
                item.toggleable = true;
            else {
                item.toggleable = false;
            }

            items.add(item);
        }
    }

    @Override
    public void onPositionSelected(int position) {
        if (locked)
            return;
        if (listener != null) {
            // The listener is cast to PhotoEditorActivity, so any other EditorHost would throw
            // here. With no animationEndListener set, the tap does nothing.
            AnimationEndListener endListener = ((PhotoEditorActivity) listener).animationEndListener;
            if (endListener != null) {
                PhotoEditorActivity activity = endListener.activity;
                // Positions follow the order of nameIds and iconIds. 0 requests an interstitial, 1
                // sets a fixed background color, 2 and 3 flip, 4 and 5 rotate, and 6 and 7 scale.
                // Each tool changes the photo: leaving asks first.
                activity.toolUsed = true;
                if (position == 0) {
                    AdsHelper.getInstance(activity.getApplication()).showInterstitialAd(activity, null);
                } else if (position == 1) {
                    if (activity.currentLayer != null) {
                        int backgroundColor = activity.getResources().getColor(2131099955);
                        activity.currentLayer.backgroundColor = backgroundColor;
                        activity.currentLayer.refresh();
                        if (activity.layerView != null)
                            activity.layerView.modified = true;
                    }
                } else if (position == 2) {
                    if (activity.currentLayer != null) {
                        // Position 2 toggles the horizontal part of flipMode: NONE and HORIZONTAL
                        // swap, and so do VERTICAL and BOTH. The current mode is read from
                        // currentLayer, but the new one is applied through layerView.
                        if (activity.currentLayer.flipMode == ElementMode.VERTICAL) {
                            activity.layerView.setFlipMode(ElementMode.BOTH);
                        } else if (activity.currentLayer.flipMode == ElementMode.HORIZONTAL) {
                            activity.layerView.setFlipMode(ElementMode.NONE);
                        } else if (activity.currentLayer.flipMode == ElementMode.BOTH) {
                            activity.layerView.setFlipMode(ElementMode.VERTICAL);
                        } else if (activity.currentLayer.flipMode == ElementMode.NONE) {
                            activity.layerView.setFlipMode(ElementMode.HORIZONTAL);
                        }
                    }
                } else if (position == 3) {
                    if (activity.currentLayer != null) {
                        // Position 3 is the mirror case and toggles the vertical part: NONE and
                        // VERTICAL swap, and so do HORIZONTAL and BOTH. Pressing it twice restores
                        // the starting mode.
                        if (activity.currentLayer.flipMode == ElementMode.HORIZONTAL) {
                            activity.layerView.setFlipMode(ElementMode.BOTH);
                        } else if (activity.currentLayer.flipMode == ElementMode.VERTICAL) {
                            activity.layerView.setFlipMode(ElementMode.NONE);
                        } else if (activity.currentLayer.flipMode == ElementMode.BOTH) {
                            activity.layerView.setFlipMode(ElementMode.HORIZONTAL);
                        } else if (activity.currentLayer.flipMode == ElementMode.NONE) {
                            activity.layerView.setFlipMode(ElementMode.VERTICAL);
                        }
                    }
                } else if (position == 4) {
                    if (activity.currentLayer != null) {
                        float newAngle;
                        // A nonzero layer rotation resyncs accumulatedAngle to it. At a rotation
                        // of 0 the accumulated value is kept, so completing a full turn does not
                        // reset the counter.
                        if (activity.currentLayer.rotation / 5.0f != 0) {
                            activity.accumulatedAngle = activity.currentLayer.rotation;
                        }
                        newAngle = activity.accumulatedAngle += 5.0f;
                        activity.currentLayer.rotationChanged = true;
                        // Only the stored rotation is wrapped with %, not accumulatedAngle. From
                        // 355: accumulated becomes 360 and 0 is stored. On the next tap the
                        // rotation is 0, so 360 is kept, and 365 % 360 = 5 is stored.
                        float rotationAngle = newAngle % 360.0f;
                        activity.currentLayer.rotation = rotationAngle;
                        activity.currentLayer.refresh();
                    }
                } else if (position == 5) {
                    if (activity.currentLayer != null) {
                        float newAngle;
                        if (activity.currentLayer.rotation / 5.0f != 0) {
                            activity.accumulatedAngle = activity.currentLayer.rotation;
                        }
                        newAngle = activity.accumulatedAngle -= 5.0f;
                        activity.currentLayer.rotationChanged = true;
                        // Java's % keeps the sign of the dividend, so with accumulatedAngle at 0 a
                        // step down stores -5, not 355.
                        float rotationAngle = newAngle % 360.0f;
                        activity.currentLayer.rotation = rotationAngle;
                        activity.currentLayer.refresh();
                    }
                } else if (position == 6) {
                    // Without a layer the toast is still shown, for a zoom of 0
                    float zoom = 0.0f;
                    if (activity.currentLayer != null) {
                        // Both axes grow by 0.05 before the check, and that increment remains even
                        // when the branch below is skipped.
                        activity.currentLayer.scaleX += 0.05f;
                        activity.currentLayer.scaleY += 0.05f;
                        // Clamping and applying happen only when both axes are at least 0.5. From
                        // 0.40, a tap leaves 0.45 unapplied and the toast reports the low limit.
                        // From 2.98, the axes become 3.03, are clamped to 3.0, and the high-limit
                        // toast follows.
                        if (activity.currentLayer.scaleX >= 0.5f && activity.currentLayer.scaleY >= 0.5f) {
                            if (activity.currentLayer.scaleX >= 3.0f)
                                activity.currentLayer.scaleX = 3.0f;
                            if (activity.currentLayer.scaleY >= 3.0f)
                                activity.currentLayer.scaleY = 3.0f;
                            activity.currentLayer.applyScale();
                            activity.currentLayer.refresh();
                        }
                        // The toast is decided by scaleX alone; scaleY is not consulted.
                        zoom = activity.currentLayer.scaleX;
                    }
                    showZoomLimitToast(zoom);
                } else if (position == 7) {
                    float zoom = 0.0f;
                    if (activity.currentLayer != null) {
                        activity.currentLayer.scaleX -= 0.05f;
                        activity.currentLayer.scaleY -= 0.05f;
                        // Mirror of the zoom-in step: the change is applied only when both axes
                        // are at most 3.0, and then floored at 0.5. From 0.52, the axes drop to
                        // 0.47, are raised to 0.5, and the low-limit toast follows.
                        if (activity.currentLayer.scaleX <= 3.0f && activity.currentLayer.scaleY <= 3.0f) {
                            if (activity.currentLayer.scaleX <= 0.5f)
                                activity.currentLayer.scaleX = 0.5f;
                            if (activity.currentLayer.scaleY <= 0.5f)
                                activity.currentLayer.scaleY = 0.5f;
                            activity.currentLayer.applyScale();
                            activity.currentLayer.refresh();
                        }
                        zoom = activity.currentLayer.scaleX;
                    }
                    showZoomLimitToast(zoom);
                }
            }
        }
    }
}
