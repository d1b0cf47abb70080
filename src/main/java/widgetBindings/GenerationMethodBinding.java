/*
 * Inflates a merge-rooted layout into a caller-supplied parent and then looks up five child views
 * by id. Because the layout's root is a merge, its rows cannot stand alone, so inflate requires a
 * parent, attaches the rows to it and hands that same parent to bind, which getRoot then returns.
 */
package widgetBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import aiimages.R;

/**
 * Binding of layout generation_method, whose root is a merge: inflate attaches its rows to the
 * given parent, which becomes the root.
 */
public final class GenerationMethodBinding {

    /**
     * This is the parent handed to bind, not a view created from the layout.
     */
    private final ViewGroup rootView;

    public final LinearLayout enhanceWatchAdsLayout;

    public final LinearLayout otherMethodLayout;

    public final LinearLayout payLayout;

    public final TextView payPriceTextView;

    public final LinearLayout watchAdsLayout;

    private GenerationMethodBinding(ViewGroup rootView, LinearLayout enhanceWatchAdsLayout,
            LinearLayout otherMethodLayout, LinearLayout payLayout, TextView payPriceTextView,
            LinearLayout watchAdsLayout) {
        this.rootView = rootView;
        this.enhanceWatchAdsLayout = enhanceWatchAdsLayout;
        this.otherMethodLayout = otherMethodLayout;
        this.payLayout = payLayout;
        this.payPriceTextView = payPriceTextView;
        this.watchAdsLayout = watchAdsLayout;
    }

    public ViewGroup getRoot() {
        return rootView;
    }

    public static GenerationMethodBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the result to parent, so the merged rows become direct
        // children of parent.
        inflater.inflate(R.layout.generation_method, parent);
        return bind(parent);
    }

    public static GenerationMethodBinding bind(ViewGroup rootView) {
        return new GenerationMethodBinding(rootView,
                find(rootView, R.id.enhanceWatchAdsLayout),
                find(rootView, R.id.otherMethodLayout),
                find(rootView, R.id.payLayout),
                find(rootView, R.id.payPriceTextView),
                find(rootView, R.id.watchAdsLayout));
    }

    private static <T extends View> T find(View rootView, int id) {
        T view = rootView.findViewById(id);
        // Any id that the layout lacks fails immediately, and the message gives its full resource
        // name instead of a bare number.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
