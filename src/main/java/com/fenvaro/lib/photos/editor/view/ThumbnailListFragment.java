/*
 * A fragment that shows a horizontal strip of layout thumbnails from the host editor. onCreate
 * runs first and records the host and its theme, choosing a background colour for the white theme.
 * onViewCreated then builds a PanelOptionAdapter with a Glide request and a fixed item width,
 * fills it from the editor's layout list, restores the selected position from the arguments and
 * applies the background. Both methods cast the host to PhotoEditorActivity once it is an
 * EditorHost.
 */
package com.fenvaro.lib.photos.editor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.editor.adapter.PanelOptionAdapter;
import app.editor2.EditorController;
import host.EditorHost;
import theme.ThemeStyle;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

public class ThumbnailListFragment extends Fragment {
    public RecyclerView recyclerView;
    public ConstraintLayout rootLayout;
    public PanelOptionAdapter thumbnailAdapter;

    public EditorHost editorHost;

    public ThemeStyle backgroundTheme = ThemeStyle.DEFAULT;
    /**
     * Only replaced for the WHITE theme; any other non-default theme keeps Color.WHITE as its
     * background.
     */
    public int backgroundColor = Color.WHITE;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(2131362756);
        rootLayout = (ConstraintLayout) view.findViewById(2131362751);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Thumbnails are center-cropped and then given 20-pixel rounded corners, in that order.
        RequestOptions requestOptions = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)));
        RequestBuilder<Drawable> builder = Glide.with(this)
                .as(Drawable.class)
                .apply(requestOptions);
        Context context = getContext();
        PanelOptionAdapter adapter = new PanelOptionAdapter(2);
        adapter.setSelectedPosition(0);
        adapter.setPreviousPosition(0);
        adapter.inflater = LayoutInflater.from(context);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // These metrics set the item width below: a 1080-pixel-wide display gives 216 pixels per
        // item, and integer division drops any remainder.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // five items fit across the screen width
        adapter.itemWidth = metrics.widthPixels / 5;
        adapter.setRequestBuilder(builder);
        thumbnailAdapter = adapter;
        FragmentActivity activity = getActivity();
        // Without an EditorHost activity, the adapter is attached with no controller or data set.
        if (activity instanceof EditorHost) {
            EditorController itemManager = ((PhotoEditorActivity) (EditorHost) activity).editorController;
            thumbnailAdapter.controller = itemManager;
            thumbnailAdapter.dataSet = itemManager.activity.freeLayouts;
            thumbnailAdapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(thumbnailAdapter);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, which matches the default selection.
            int layoutSelectPosition = bundle.getInt("layoutSelectPosition");
            thumbnailAdapter.setSelectedPosition(layoutSelectPosition);
            // Both the new and the previous position are redrawn so the highlight moves from one
            // to the other.
            thumbnailAdapter.notifyItemChanged(layoutSelectPosition);
            thumbnailAdapter.notifyItemChanged(thumbnailAdapter.getPreviousPosition());
            recyclerView.scrollToPosition(layoutSelectPosition);
        }
        // The layout's own background stays for the DEFAULT theme.
        if (backgroundTheme != ThemeStyle.DEFAULT) {
            rootLayout.setBackgroundColor(backgroundColor);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof EditorHost) {
            editorHost = ((EditorHost) activity);
        }
        if (editorHost != null) {
            backgroundTheme = ((PhotoEditorActivity) editorHost).themeStyle;
        }
        // backgroundTheme stays DEFAULT when no host was found, so the colour lookup is skipped.
        if (backgroundTheme == ThemeStyle.WHITE) {
            getResources().getColor(2131100025);
            backgroundColor = getResources().getColor(2131100020);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must hold the RecyclerView and ConstraintLayout ids looked up in
        // onViewCreated.
        return inflater.inflate(2131558586, container, false);
    }
}
