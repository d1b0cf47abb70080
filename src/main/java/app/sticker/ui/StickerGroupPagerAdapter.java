package app.sticker.ui;

import model.StickerGroup;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.H_2;
import androidx.fragment.app.a0_2;
import androidx.fragment.app.j0_2;
import androidx.fragment.app.k0_2;
import androidx.viewpager.widget.ViewPager;

import app.sticker.StickerGridFragment;
import app.sticker.StickerListFragment;

import java.util.List;
import java.util.Objects;

import pager.BasePagerAdapter;

/**
 * Pager of sticker groups. Page 0 is a StickerGridFragment given style and colors; other pages are
 * StickerListFragment given only the group name. Pages are tagged by pager id and group id, so an
 * existing fragment is reused rather than rebuilt.
 */
public final class StickerGroupPagerAdapter extends BasePagerAdapter {
    public final a0_2 fragmentManager;
    public androidx.fragment.app.a_2 currentTransaction = null;
    public H_2 currentPrimaryItem = null;
    public List groups;
    public String styleType;
    public boolean inTransaction;
    public int darkColor;
    public int brightColor;

    public StickerGroupPagerAdapter(a0_2 fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.styleType = "DEFAULT";
        // -16777216 is opaque black (0xFF000000) and -1 is opaque white.
        this.darkColor = -16777216;
        this.brightColor = -1;
    }

    @Override
    public final void destroyItem(int p1, Object fragment) {
        H_2 fragment2 = (H_2)fragment;
        // One transaction is opened lazily and shared by all page operations until finishUpdate
        // commits it.
        if (this.currentTransaction == null) {
            a0_2 fragmentManager = this.fragmentManager;
            Objects.requireNonNull(fragmentManager);
            this.currentTransaction = new androidx.fragment.app.a_2(fragmentManager);
        }

        androidx.fragment.app.a_2 currentTransaction = this.currentTransaction;
        currentTransaction.getClass();
        a0_2 fragmentManager = fragment2.X;
        // A fragment owned by another manager cannot be detached through this one.
        if (fragmentManager != null && fragmentManager != currentTransaction.r) {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + fragment2.toString() + " is already attached to a FragmentManager.");
        }

        currentTransaction.c(new j0_2(6, fragment2));
        // Clearing the reference keeps setPrimaryItem from acting on a detached fragment.
        if (fragment2.equals(this.currentPrimaryItem)) {
            this.currentPrimaryItem = null;
        }

    }

    @Override
    public final void finishUpdate() {
        androidx.fragment.app.a_2 currentTransaction = this.currentTransaction;
        if (currentTransaction != null) {
            // inTransaction blocks a nested commit. The finally resets it even when the commit
            // throws, and the transaction is cleared either way so the next update opens a new
            // one.
            if (!this.inTransaction) {
                try {
                    this.inTransaction = true;
                    if (currentTransaction.g) {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }

                    currentTransaction.h = false;
                    currentTransaction.r.B(currentTransaction, true);
                } finally {
                    this.inTransaction = false;
                }
            }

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
        // After a data change, every StickerListFragment page is rebuilt while the grid page
        // stays.
        return object instanceof StickerListFragment ? -2 : -1;
    }

    @Override
    public final CharSequence getPageTitle(int pos) {
        List<StickerGroup> stickerGroups = this.groups;
        // With no groups the title is null.
        return stickerGroups != null ? stickerGroups.get(pos).name : null;
    }

    @Override
    public final H_2 instantiateItem(ViewPager pager, int position) {
        if (this.currentTransaction == null) {
            a0_2 fragmentManager = this.fragmentManager;
            Objects.requireNonNull(fragmentManager);
            this.currentTransaction = new androidx.fragment.app.a_2(fragmentManager);
        }

        long itemId;
        // The tag uses the group id when groups are known, otherwise the position. Pager id 7 with
        // group id 42 gives "android:switcher:7:42". Changing this form loses fragments saved
        // under the old tag.
        List groups = this.groups;
        if (groups != null) {
            itemId = ((StickerGroup) groups.get(position)).id;
        } else {
            itemId = position;
        }

        H_2 fragment = this.fragmentManager.E("android:switcher:" + pager.getId() + ":" + itemId);
        // A fragment found by tag is reused through the shared transaction.
        if (fragment != null) {
            k0_2 ongoing = this.currentTransaction;
            ongoing.getClass();
            ongoing.c(new j0_2(7, fragment));
        } else {
            boolean inRange = false;
            if (this.groups != null) {
                boolean lower = position >= 0;
                boolean upper = position < this.groups.size();

                inRange = lower & upper;
            }

            // Only positions inside groups get a new fragment, and page 0 is always the grid.
            if (inRange) {
                String groupName = ((StickerGroup) this.groups.get(position)).name;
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

            this.currentTransaction.e(pager.getId(), fragment, "android:switcher:" + pager.getId() + ":" + itemId, 1);
        }

        // Every page except the current primary gets R0 and T0 with false. setPrimaryItem passes
        // true for the shown page.
        if (fragment != this.currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return ((H_2)object).k0 == view;
    }

    /**
     * Nothing is saved or restored; pages are looked up again by tag.
     */
    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {}

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void setPrimaryItem(Object fragment) {
        H_2 fragment2 = (H_2)fragment;
        H_2 currentPrimaryItem = this.currentPrimaryItem;
        if (fragment2 != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.R0(false);
                this.currentPrimaryItem.T0(false);
            }

            fragment2.R0(true);
            fragment2.T0(true);
            this.currentPrimaryItem = fragment2;
        }

    }

    @Override
    public final void startUpdate(ViewPager pager) {
        // Tags embed the pager id, so a pager without an id (-1) is rejected before any page is
        // built.
        if (pager.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
