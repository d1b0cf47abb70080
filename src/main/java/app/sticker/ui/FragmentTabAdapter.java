package app.sticker.ui;

import androidx.fragment.app.H_2;
import androidx.fragment.app.a0_2;
import androidx.fragment.app.h0_2;

import java.util.ArrayList;

public final class FragmentTabAdapter extends h0_2 {


    /**
     * Must be assigned before l() or c() runs; c() reads it with no null check.
     */
    public ArrayList fragments;

    public FragmentTabAdapter(a0_2 fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public H_2 l(int position) {

        // An empty list gives null rather than an index error.
        if (fragments.isEmpty()) return null;

        return (H_2) fragments.get(position);
    }

    @Override
    public void a(int position, Object object) {
        // Intentionally empty.
    }

    @Override
    public int c() {
        return fragments.size();
    }
}
