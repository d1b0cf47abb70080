/*
 * Shows a horizontal strip of up to eight editor tools and applies the tapped one to the host
 * PhotoEditorActivity's editor state. onCreate builds ToolItems from two parallel resource arrays
 * and leaves out tool 1 when the "layoutSize" argument is 1. onViewCreated then hands that same
 * list to the adapter and registers this fragment for taps. onPositionSelected maps the tapped
 * position back to a tool index and dispatches. Tool 0 requests an interstitial ad, 1 resets the
 * background colour, 2 and 3 toggle one flip axis each, 4 and 5 rotate by 5 degrees, and 6 and 7
 * zoom by 0.05 within 0.5 to 3.
 */
package com.fenvaro.lib.photos.editor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;

import app.editor.adapter.MixedItemAdapter;
import app.editor.adapter.PositionListener;
import host.EditorHost;
import app.editor.ToolItem;
import app.editor2.EditorActivityRef;
import app.editor.state.ElementMode;
import app.editor2.AnimationEndListener;
import com.fenvaro.promotion.ads.helper.AdsHelper;
import app.editor.model.EditorState;

public class MirrorToolFragment extends Fragment implements PositionListener {
    public RecyclerView toolRecycler;
    /**
     * Tool list shared with the adapter; its order fixes the adapter positions that
     * onPositionSelected converts back.
     */
    public final ArrayList items = new ArrayList();
    public EditorHost callback;
    public MixedItemAdapter toolAdapter;
    /**
     * Parallel to iconResIds: entry i of each array forms tool i, so both need the same length and
     * order.
     */
    public final int[] labelResIds = new int[]{
            2131952185,
            2131952188,
            2131952183,
            2131952184,
            2131952187,
            2131952186,
            2131952189,
            2131952191
    };
    public final int[] iconResIds = new int[]{
            2131755288,
            2131755291,
            2131755287,
            2131755292,
            2131755290,
            2131755289,
            2131755293,
            2131755295
    };
    /**
     * Read from the "layoutSize" argument; the value 1 removes tool 1 and shifts every later
     * position down by one.
     */
    public int layoutSize = 0;
    /**
     * While true, every tap on the strip is ignored.
     */
    public boolean locked = false;

    public MirrorToolFragment() {
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.toolRecycler = view.findViewById(2131362795);
        // onCreate runs before onViewCreated, so items is already filled when the adapter receives
        // it.
        this.toolAdapter = new MixedItemAdapter(this.getActivity(), this.items);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        this.toolRecycler.setLayoutManager(layoutManager);
        this.toolRecycler.setAdapter(this.toolAdapter);
        // Taps from the adapter come back through this listener to onPositionSelected.
        this.toolAdapter.positionListener = this;
    }

    /**
     * At 3.0 or above one limit message appears, at 0.5 or below the other, and in between
     * nothing. For example, 3.0 after clamping shows the first, and 1.2 shows none.
     */
    public final void showZoomLimitToast(float value) {
        if (value >= 3.0F) {
            Toast.makeText(this.getActivity(), 2131952190, Toast.LENGTH_SHORT).show();
        } else if (value <= 0.5F) {
            Toast.makeText(this.getActivity(), 2131952192, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = this.getActivity();
        // If the activity is not an EditorHost, callback stays null and onPositionSelected does
        // nothing.
        if (activity instanceof EditorHost) {
            this.callback = (EditorHost) activity;
        }

        Bundle bundle = this.getArguments();
        // Without arguments layoutSize stays 0, so all eight tools are listed.
        if (bundle != null) {
            this.layoutSize = bundle.getInt("layoutSize");
        }

        for (int i = 0; i < this.labelResIds.length; ++i) {
            ToolItem item = new ToolItem();
            item.title = this.labelResIds[i];
            item.iconRes = this.iconResIds[i];
            // Only tools 6 and 7 are toggleable; all others are plain buttons.
            if (i != 6 && i != 7) {
                item.toggleable = false;
            } else {
                item.toggleable = true;
            }

            // Item 1 is left out when layoutSize is 1
            if (this.layoutSize != 1 || i != 1) {
                this.items.add(item);
            }
        }

    }

    @Override
    public final void onPositionSelected(int position) {
        if (!this.locked) {
            // Map the adapter position back to the full tool index
            int x = position;
            // For example, with layoutSize 1 the seven-item list puts tool 4 at position 3, so
            // position 3 maps back to x = 4. Position 0 stays tool 0.
            if (this.layoutSize == 1 && position >= 1) {
                x = position + 1;
            }

            if (this.callback != null) {
                // The host is cast to PhotoEditorActivity, so it has to be that class, not just
                // any EditorHost.
                EditorActivityRef ref = ((PhotoEditorActivity) this.callback).activityRef;
                if (ref != null) {
                    PhotoEditorActivity editorActivity = ref.activity;
                    // Tool 0 leaves toolUsed unchanged, so only the other tools mark the photo as
                    // changed.
                    if (x == 0) {
                        // adPending is set before the interstitial is asked for.
                        editorActivity.adPending = true;
                        AdsHelper.getInstance(editorActivity.getApplication()).showInterstitialAd(editorActivity, null);
                    } else {
                        // A flip, turn or zoom changes the photo: leaving asks first.
                        editorActivity.toolUsed = true;
                        if (x == 1) {
                            // Tool 1 writes the resource colour into the state, refreshes it and
                            // flags the panel as changed.
                            if (editorActivity.editorState != null) {
                                int color = editorActivity.getResources().getColor(2131099955);
                                EditorState state = editorActivity.editorState;
                                state.backgroundColor = color;
                                state.refresh();
                                AnimationEndListener panel = editorActivity.editorPanel;
                                if (panel != null) {
                                    panel.changed = true;
                                }
                            }
                        } else if (x == 2) {
                            // Tool 2 toggles the horizontal part of flipMode: NONE and HORIZONTAL
                            // swap, and VERTICAL and BOTH swap. Here editorState and editorPanel
                            // must both be non-null.
                            if (editorActivity.editorState.flipMode == ElementMode.VERTICAL) {
                                editorActivity.editorPanel.setFlipMode(ElementMode.BOTH);
                            } else if (editorActivity.editorState.flipMode == ElementMode.HORIZONTAL) {
                                editorActivity.editorPanel.setFlipMode(ElementMode.NONE);
                            } else if (editorActivity.editorState.flipMode == ElementMode.BOTH) {
                                editorActivity.editorPanel.setFlipMode(ElementMode.VERTICAL);
                            } else if (editorActivity.editorState.flipMode == ElementMode.NONE) {
                                editorActivity.editorPanel.setFlipMode(ElementMode.HORIZONTAL);
                            }
                        } else if (x == 3) {
                            // Tool 3 toggles the vertical part instead: NONE and VERTICAL swap,
                            // and HORIZONTAL and BOTH swap.
                            if (editorActivity.editorState.flipMode == ElementMode.HORIZONTAL) {
                                editorActivity.editorPanel.setFlipMode(ElementMode.BOTH);
                            } else if (editorActivity.editorState.flipMode == ElementMode.VERTICAL) {
                                editorActivity.editorPanel.setFlipMode(ElementMode.NONE);
                            } else if (editorActivity.editorState.flipMode == ElementMode.BOTH) {
                                editorActivity.editorPanel.setFlipMode(ElementMode.HORIZONTAL);
                            } else if (editorActivity.editorState.flipMode == ElementMode.NONE) {
                                editorActivity.editorPanel.setFlipMode(ElementMode.VERTICAL);
                            }
                        } else {
                            // Stays 0 when editorState is null, which passes showZoomLimitToast's
                            // lower test and shows that message.
                            float scale = 0.0F;
                            if (x == 4) {
                                if (editorActivity.editorState != null) {
                                    // A non-zero state rotation becomes the base. At zero the
                                    // activity's rotateAngle is kept, so a full turn carries on
                                    // past 360. For example, 355 + 5 stores 0, the next step uses
                                    // 360 and stores 5. Java float % keeps the sign, so 0 − 5
                                    // stores −5.
                                    editorActivity.rotateAngle = editorActivity.editorState.rotation / 5.0F != 0.0F ? editorActivity.editorState.rotation : editorActivity.rotateAngle;
                                    editorActivity.rotateAngle += 5.0F;
                                    // The flag is set before the new rotation is stored, and
                                    // refresh runs last so it sees both.
                                    editorActivity.editorState.rotationChanged = true;
                                    editorActivity.editorState.rotation = editorActivity.rotateAngle % 360.0F;
                                    editorActivity.editorState.refresh();
                                }
                            } else if (x == 5) {
                                if (editorActivity.editorState != null) {
                                    // Same base rule as tool 4, stepping down: a state rotation of
                                    // 10 gives rotateAngle 5 and stores 5.
                                    editorActivity.rotateAngle = editorActivity.editorState.rotation / 5.0F != 0.0F ? editorActivity.editorState.rotation : editorActivity.rotateAngle;
                                    editorActivity.rotateAngle -= 5.0F;
                                    editorActivity.editorState.rotationChanged = true;
                                    editorActivity.editorState.rotation = editorActivity.rotateAngle % 360.0F;
                                    editorActivity.editorState.refresh();
                                }
                            } else if (x == 6) {
                                if (editorActivity.editorState != null) {
                                    // Both axes grow together. For example, 2.98 becomes 3.03 and
                                    // is clamped to 3.0, which then shows the upper-limit toast.
                                    editorActivity.editorState.scaleX += 0.05F;
                                    editorActivity.editorState.scaleY += 0.05F;
                                    // If either axis is still below 0.5 after the step, the clamp,
                                    // applyScale and refresh are skipped, but the increased scales
                                    // are kept.
                                    if (editorActivity.editorState.scaleX >= 0.5F && editorActivity.editorState.scaleY >= 0.5F) {
                                        if (editorActivity.editorState.scaleX >= 3.0F) {
                                            editorActivity.editorState.scaleX = 3.0F;
                                        }

                                        if (editorActivity.editorState.scaleY >= 3.0F) {
                                            editorActivity.editorState.scaleY = 3.0F;
                                        }

                                        editorActivity.editorState.applyScale();
                                        editorActivity.editorState.refresh();
                                    }

                                    // The toast checks the scaleX value after any clamping.
                                    scale = editorActivity.editorState.scaleX;
                                }

                                this.showZoomLimitToast(scale);
                            } else if (x == 7) {
                                if (editorActivity.editorState != null) {
                                    // Mirror of zoom-in. For example, 0.52 becomes 0.47 and is
                                    // clamped to 0.5, which shows the lower-limit toast.
                                    editorActivity.editorState.scaleX -= 0.05F;
                                    editorActivity.editorState.scaleY -= 0.05F;
                                    // If either axis is still above 3 after the step, no clamp or
                                    // apply happens, but the reduced values are kept.
                                    if (editorActivity.editorState.scaleX <= 3.0F && editorActivity.editorState.scaleY <= 3.0F) {
                                        if (editorActivity.editorState.scaleX <= 0.5F) {
                                            editorActivity.editorState.scaleX = 0.5F;
                                        }

                                        if (editorActivity.editorState.scaleY <= 0.5F) {
                                            editorActivity.editorState.scaleY = 0.5F;
                                        }

                                        editorActivity.editorState.applyScale();
                                        editorActivity.editorState.refresh();
                                    }

                                    scale = editorActivity.editorState.scaleX;
                                }

                                this.showZoomLimitToast(scale);
                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the view to container
        // itself.
        return inflater.inflate(2131558600, container, false);
    }
}
