/*
 * Shows a horizontal list of nine aspect ratios and lets the user pick one. onCreate finds the
 * host's EditorHost and RatioListener roles and reads its theme. onViewCreated builds the adapter,
 * restores the selected index from the "radioSelectPosition" argument and tints the container for
 * a non-default theme. Taps are handled in RatioViewHolder, which reaches back into this
 * fragment's adapter and listeners.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import app.editor.adapter.EditorOptionAdapter;
import host.EditorHost;
import base.RatioListener;
import theme.ThemeStyle;
import app.editor.AspectRatio;

public class RatioFragment extends Fragment {
    public RecyclerView ratioRecycler;
    public RelativeLayout ratioContainer;
    public EditorHost editorCallback;
    public EditorOptionAdapter ratioAdapter;
    public RatioListener ratioListener;
    /**
     * Array index equals adapter position, which is passed to setRatio and onRatioSelected;
     * reordering changes what a stored position means.
     */
    public final AspectRatio[] ratios = new AspectRatio[]{
            AspectRatio.OneToOne,
            AspectRatio.TwoToThree,
            AspectRatio.ThreeToTwo,
            AspectRatio.ThreeToFour,
            AspectRatio.FourToThree,
            AspectRatio.FourToFive,
            AspectRatio.FiveToFour,
            AspectRatio.NineToSixteen,
            AspectRatio.SixteenToNine};
    public ThemeStyle backgroundStyle = ThemeStyle.DEFAULT;
    /**
     * -1 is opaque white; only the WHITE style replaces it, so other non-default styles tint with
     * white.
     */
    public int backgroundColor = -1;

    public RatioFragment() {
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.ratioRecycler = view.findViewById(2131362803);
        this.ratioContainer = view.findViewById(2131362804);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        this.ratioRecycler.setLayoutManager(layoutManager);
        this.ratioAdapter = new EditorOptionAdapter(this, this.getContext(), this.ratios);
        this.ratioRecycler.setAdapter(this.ratioAdapter);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // With no stored position the first ratio is selected; only that row is redrawn.
            int position = bundle.getInt("radioSelectPosition", 0);
            EditorOptionAdapter adapter = this.ratioAdapter;
            adapter.selectedIndex = position;
            adapter.notifyItemChanged(position);
        }

        if (this.backgroundStyle != ThemeStyle.DEFAULT) {
            this.ratioContainer.setBackgroundColor(backgroundColor);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        FragmentActivity activity = this.getActivity();
        if (activity instanceof EditorHost) {
            this.editorCallback = (EditorHost) activity;
        }

        if (activity instanceof RatioListener) {
            this.ratioListener = (RatioListener) activity;
        }

        if (this.editorCallback != null) {
            // The cast requires the host to be a PhotoEditorActivity.
            this.backgroundStyle = ((PhotoEditorActivity) this.editorCallback).themeStyle;
        }

        if (this.backgroundStyle == ThemeStyle.WHITE) {
            this.getResources().getColor(2131100025);
            this.backgroundColor = this.getResources().getColor(2131100020);
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558603, container, false);
    }
}
