/*
 * Routes one view click to the behaviour picked by an integer kind. Each kind casts the stored
 * target to its own type and then reads or changes that object's state. onClick is the single
 * entry point, and most branches also compare against or read the clicked view. Kinds other than
 * 5, 6, 7, 9, 10, 11 and 12 fall through the switch with no effect.
 */
package app.listeners;

import app.event.ActionItem;
import android.view.View;

import android.os.Message;
import android.widget.CheckedTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.h1_2;
import androidx.media3.common.c0_2;
import androidx.media3.common.d0_2;
import androidx.media3.common.h0_2;
import androidx.media3.ui.TrackSelectionView;
import com.google.android.material.datepicker.r_2;
import com.google.android.material.datepicker.s_2;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.internal.k_2;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;
import com.google.common.collect.U0_2;
import java.util.ArrayList;
import java.util.HashMap;
import l.l_2;
import gallery.TrackTag;

/**
 * The library copies that the minifier merged into ClickDispatcher: AppCompat's alert-dialog
 * button handler (kind 5) and toolbar collapse button (7), Material's calendar year/day toggle (9),
 * navigation-menu item click (10) and navigation-bar item click (11), and media3's
 * TrackSelectionView track click (12). Nothing in the tree constructs these kinds; they read the
 * libraries' private members, so this file stays out of the build.
 */
final class ClickDispatcherLibraryKinds {

    /**
     * The object a branch acts on; its runtime type must match what the chosen kind casts it to,
     * or the cast throws ClassCastException.
     */
    final Object target;
    /**
     * Picks the branch in onClick; a value with no case makes every click a no-op.
     */
    final int kind;

    ClickDispatcherLibraryKinds(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void onClick(View v) {
        switch (this.kind) {
            case 5: {
                androidx.appcompat.app.f alertController = (androidx.appcompat.app.f) this.target;
                Message message;
                // The view is compared by identity against three fields in turn. Because the
                // message is assigned inside the condition, a match whose paired message is null
                // falls on to the next test rather than stopping.
                if (v == alertController.i && (message = alertController.k) != null) {
                    // Message.obtain(message) returns a fresh copy, so the stored message stays
                    // available for later clicks after the copy is sent.
                    Message copy = Message.obtain(message);
                    message = copy;
                } else if (v == alertController.l && (message = alertController.n) != null) {
                    Message copy = Message.obtain(message);
                    message = copy;
                } else if (v == alertController.o && (message = alertController.q) != null) {
                    Message copy = Message.obtain(message);
                    message = copy;
                } else {
                    message = null;
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // Runs whether or not a button message was sent, posting what 1 with field b as
                // its object through F.
                alertController.F.obtainMessage(1, alertController.b).sendToTarget();
                break;
            }
            // The only branch that ignores the clicked view; it just runs the target's execute.
            case 6: {
                ((ActionItem) this.target).execute();
                break;
            }
            case 7: {
                Toolbar Toolbar = (Toolbar) this.target;
                h1_2 actionMenuView = Toolbar.s0;
                l_2 expandedItem = null;
                if (actionMenuView != null) {
                    // Either hop can be null; collapseActionView is called only when an item is
                    // found, otherwise the click does nothing.
                    expandedItem = actionMenuView.x;
                }
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    break;
                }
                break;
            }
            case 9: {
                s_2 materialCalendar = (s_2) this.target;
                r_2 selector = materialCalendar.J0;
                r_2 yearSelector = r_2.YEAR;
                // Flips J0 between YEAR and DAY through Z0; any other selector value leaves the
                // calendar unchanged.
                if (selector == yearSelector) {
                    materialCalendar.Z0(r_2.DAY);
                    break;
                } else if (selector == r_2.DAY) {
                    materialCalendar.Z0(yearSelector);
                    break;
                }
                break;
            }
            case 10: {
                NavigationMenuItemView itemView = (NavigationMenuItemView) v;
                com.google.android.material.internal.s_2 presenter = (com.google.android.material.internal.s_2) this.target;
                boolean performed = true;
                k_2 menuAdapter = presenter.H;
                if (menuAdapter != null) {
                    menuAdapter.I = true;
                }
                l_2 itemData = itemView.getItemData();
                boolean handled = presenter.y.q(itemData, presenter, 0);
                // The click counts as performed only if the item exists, is checkable and q
                // returned true. Only then is the item passed to H.H and d(false) called
                // afterwards.
                if (itemData == null || !itemData.isCheckable() || !handled) {
                    performed = false;
                } else {
                    presenter.H.H(itemData);
                }
                k_2 menuAdapterAfter = presenter.H;
                if (menuAdapterAfter != null) {
                    menuAdapterAfter.I = false;
                }
                if (performed) {
                    presenter.d(false);
                    break;
                }
                break;
            }
            case 11: {
                l_2 itemData = ((NavigationBarItemView) v).getItemData();
                NavigationBarMenuView navigationBarMenuView = (NavigationBarMenuView) this.target;
                // The tapped item is marked checked here only when q answers false.
                if (!navigationBarMenuView.k0.q(itemData, navigationBarMenuView.j0, 0)) {
                    itemData.setChecked(true);
                    break;
                }
                break;
            }
            case 12: {
                TrackSelectionView trackSelectionView = (TrackSelectionView) this.target;
                HashMap hashMap = trackSelectionView.J;
                // Tapping y or G clears every per-group selection in J. The two differ only in
                // flag O, which is set true for y and false for G.
                if (v == trackSelectionView.y) {
                    trackSelectionView.O = true;
                    hashMap.clear();
                } else if (v == trackSelectionView.G) {
                    trackSelectionView.O = false;
                    hashMap.clear();
                } else {
                    trackSelectionView.O = false;
                    Object tag = v.getTag();
                    // getClass() throws NullPointerException when the tapped view has no tag,
                    // before the cast to TrackTag.
                    tag.getClass();
                    TrackTag trackTag = (TrackTag) tag;
                    h0_2 trackGroupArray = trackTag.group;
                    c0_2 trackGroup = trackGroupArray.b;
                    int trackIndex = trackTag.index;
                    // J maps a track group to its selection. A group with no entry yet gets a
                    // one-track selection holding the tapped index.
                    d0_2 trackSelection = (d0_2) hashMap.get(trackGroup);
                    if (trackSelection == null) {
                        // Unless L is set, at most one group may hold a selection, so any other
                        // group's entry is cleared first.
                        if (!trackSelectionView.L && hashMap.size() > 0) {
                            hashMap.clear();
                        }
                        hashMap.put(trackGroup, new d0_2(trackGroup, U0_2.of(Integer.valueOf(trackIndex))));
                    } else {
                        ArrayList arrayList = new ArrayList(trackSelection.b);
                        boolean isChecked = ((CheckedTextView) v).isChecked();
                        boolean adaptiveAllowed = trackSelectionView.K;
                        boolean adaptive = adaptiveAllowed && trackGroupArray.c;
                        boolean canDeselect = adaptive || (trackSelectionView.L && trackSelectionView.I.size() > 1);
                        if (isChecked && canDeselect) {
                            // Removes by value because the index is boxed. With list [0, 2] and
                            // tapped index 2 the list becomes [0]; tapping 0 next empties it, so
                            // the group's entry is dropped.
                            arrayList.remove(Integer.valueOf(trackIndex));
                            if (arrayList.isEmpty()) {
                                hashMap.remove(trackGroup);
                            } else {
                                hashMap.put(trackGroup, new d0_2(trackGroup, arrayList));
                            }
                        } else if (!isChecked) {
                            // For an adaptive group an unchecked track joins the existing list, so
                            // [0] plus 2 gives [0, 2]. Otherwise it replaces the list, giving [2].
                            if (adaptive) {
                                arrayList.add(Integer.valueOf(trackIndex));
                                hashMap.put(trackGroup, new d0_2(trackGroup, arrayList));
                            } else {
                                hashMap.put(trackGroup, new d0_2(trackGroup, U0_2.of(Integer.valueOf(trackIndex))));
                            }
                        }
                    }
                }
                // a() runs after every path of this kind, including the clear-all taps.
                trackSelectionView.a();
                break;
            }
        }
    }
}
