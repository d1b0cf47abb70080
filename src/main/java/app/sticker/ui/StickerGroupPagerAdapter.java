/*
 * Pages sticker groups in a ViewPager. The first group gets a StickerGridFragment with style and
 * color arguments, and each later group gets a StickerListFragment carrying only the group name.
 * Fragment changes are batched in one FragmentTransaction, which instantiateItem or destroyItem
 * begins lazily and finishUpdate commits synchronously, so the pager's startUpdate,
 * instantiate/destroy, finishUpdate cycle must run in that order. Pages are found again by a tag
 * built from the pager id and the group id. Leaving pages are detached, not removed, so they stay
 * in the FragmentManager for reuse, and currentPrimaryItem tracks the page holding the menu and
 * user-visible flags.
 */
package app.sticker.ui;

import model.StickerGroup;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.sticker.StickerGridFragment;
import app.sticker.StickerListFragment;

import java.util.List;
import java.util.Objects;

import androidx.viewpager.widget.PagerAdapter;

public final class StickerGroupPagerAdapter extends PagerAdapter {
    public final FragmentManager fragmentManager;
    /**
     * This open transaction is shared by instantiateItem, destroyItem and finishUpdate, and is
     * null between updates.
     */
    public FragmentTransaction currentTransaction = null;
    public Fragment currentPrimaryItem = null;
    public List groups;
    public String styleType;
    /**
     * Set while finishUpdate commits, so a re-entrant call does not commit the same transaction
     * twice.
     */
    public boolean inTransaction;
    public int darkColor;
    public int brightColor;

    public StickerGroupPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        // styleType, darkColor and brightColor reach only the arguments of the grid page at
        // position 0.
        this.styleType = "DEFAULT";
        this.darkColor = -16777216;
        this.brightColor = -1;
    }

    @Override
    public final void destroyItem(ViewGroup container, int p1, Object fragment) {
        Fragment fragment2 = (Fragment)fragment;
        if (this.currentTransaction == null) {
            FragmentManager fragmentManager = this.fragmentManager;
            Objects.requireNonNull(fragmentManager);
            this.currentTransaction = fragmentManager.beginTransaction();
        }

        FragmentTransaction currentTransaction = this.currentTransaction;
        currentTransaction.getClass();
        // An added fragment reports its own manager. One owned by a different manager cannot be
        // detached by this adapter's transaction.
        FragmentManager fragmentManager = fragment2.isAdded() ? fragment2.getParentFragmentManager() : null;
        if (fragmentManager != null && fragmentManager != this.fragmentManager) {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + fragment2.toString() + " is already attached to a FragmentManager.");
        }

        // Detaching keeps the fragment and its state in the manager, so instantiateItem can find
        // it by tag and attach it again.
        currentTransaction.detach(fragment2);
        // A leaving primary page is forgotten, so the next setPrimaryItem treats its argument as a
        // new page.
        if (fragment2.equals(this.currentPrimaryItem)) {
            this.currentPrimaryItem = null;
        }

    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        FragmentTransaction currentTransaction = this.currentTransaction;
        if (currentTransaction != null) {
            if (!this.inTransaction) {
                try {
                    this.inTransaction = true;
                    // A transaction already marked for the back stack cannot be committed with
                    // commitNow, so it fails here first.
                    if (!currentTransaction.isAddToBackStackAllowed()) {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }

                    currentTransaction.disallowAddToBackStack();
                    // Commits at once, even after state is saved, so the fragments exist before
                    // the pager lays out their views.
                    currentTransaction.commitNowAllowingStateLoss();
                } finally {
                    this.inTransaction = false;
                }
            }

            // Cleared even when a commit was skipped, so the next update starts a fresh
            // transaction.
            this.currentTransaction = null;
        }

    }

    @Override
    public final int getCount() {
        List groups = this.groups;
        return groups != null ? groups.size() : 0;
    }

    // -2 has the pager recreate the page, -1 keeps it
    @Override
    public final int getItemPosition(Object object) {
        // Grid pages keep their place on notifyDataSetChanged, while every list page is destroyed
        // and rebuilt.
        return object instanceof StickerListFragment ? -2 : -1;
    }

    @Override
    public final CharSequence getPageTitle(int pos) {
        List<StickerGroup> stickerGroups = this.groups;
        return stickerGroups != null ? stickerGroups.get(pos).name : null;
    }

    @Override
    public final Fragment instantiateItem(ViewGroup pager, int position) {
        if (this.currentTransaction == null) {
            FragmentManager fragmentManager = this.fragmentManager;
            Objects.requireNonNull(fragmentManager);
            this.currentTransaction = fragmentManager.beginTransaction();
        }

        long itemId;
        List groups = this.groups;
        if (groups != null) {
            // The tag is keyed by group id rather than position, so a page stays with its group
            // when the order changes. Without groups, the position is used.
            itemId = ((StickerGroup) groups.get(position)).id;
        } else {
            itemId = position;
        }

        // With pager id 7 and group id 42 the tag is "android:switcher:7:42"; the same string is
        // used when adding below.
        Fragment fragment = this.fragmentManager.findFragmentByTag("android:switcher:" + pager.getId() + ":" + itemId);
        if (fragment != null) {
            FragmentTransaction ongoing = this.currentTransaction;
            ongoing.getClass();
            ongoing.attach(fragment);
        } else {
            boolean inRange = false;
            if (this.groups != null) {
                boolean lower = position >= 0;
                boolean upper = position < this.groups.size();

                // The & does not short-circuit, but the result is still true only for a position
                // from 0 to size-1.
                inRange = lower & upper;
            }

            if (inRange) {
                String groupName = ((StickerGroup) this.groups.get(position)).name;
                // Only position 0 gets the grid fragment and the style arguments. With three
                // groups, for example, pages 1 and 2 are StickerListFragment.
                if (position == 0) {
                    fragment = new StickerGridFragment();
                    Bundle args = new Bundle();
                    args.putString("groupName", groupName);
                    args.putString("key_type_style", this.styleType);
                    args.putInt("key_dark_color", this.darkColor);
                    args.putInt("key_bright_color", this.brightColor);
                    fragment.setArguments(args);
                } else {
                    fragment = new StickerListFragment();
                    Bundle args = new Bundle();
                    args.putString("groupName", groupName);
                    fragment.setArguments(args);
                }
            } else {
                fragment = null;
            }

            this.currentTransaction.add(pager.getId(), fragment, "android:switcher:" + pager.getId() + ":" + itemId);
        }

        // New or reattached pages start with menu and user-visible hint off until setPrimaryItem
        // picks them.
        if (fragment != this.currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Each page object is a fragment, so the pager matches a view to its page by comparing it
        // with getView.
        return ((Fragment)object).getView() == view;
    }

    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {}

    @Override
    public final Parcelable saveState() {
        // The adapter saves nothing of its own. After recreation, pages come back through the tag
        // lookup on the FragmentManager.
        return null;
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object fragment) {
        Fragment fragment2 = (Fragment)fragment;
        Fragment currentPrimaryItem = this.currentPrimaryItem;
        // Flags swap only when the page changes: the old primary loses menu and user-visible hint,
        // and the new one gains both.
        if (fragment2 != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                this.currentPrimaryItem.setUserVisibleHint(false);
            }

            fragment2.setMenuVisibility(true);
            fragment2.setUserVisibleHint(true);
            this.currentPrimaryItem = fragment2;
        }

    }

    @Override
    public final void startUpdate(ViewGroup pager) {
        // -1 is View.NO_ID. Page tags include the pager id, so a pager without an id is refused.
        if (pager.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
