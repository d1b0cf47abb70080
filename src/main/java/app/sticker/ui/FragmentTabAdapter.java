package app.sticker.ui;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public final class FragmentTabAdapter extends FragmentPagerAdapter {


    /**
     * Must be assigned before getItem() or getCount() runs; getCount() reads it with no null check.
     */
    public ArrayList fragments;

    public FragmentTabAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public Fragment getItem(int position) {

        // An empty list gives null rather than an index error.
        if (fragments.isEmpty()) return null;

        return (Fragment) fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Intentionally empty.
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
