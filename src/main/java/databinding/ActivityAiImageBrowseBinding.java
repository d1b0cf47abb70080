/*
 * Holds the AI images browse screen's views, each found once by id. Both inflate overloads inflate
 * activity_ai_image_browse and pass the root to bind. bind looks up the seven children in the
 * order of the fields. It builds the binding only if every one is found. Otherwise it throws a
 * NullPointerException naming the first missing id. The layout's root must be a LinearLayout,
 * because bind casts it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import resources.R;

/**
 * Views of the AI images browse screen (layout activity_ai_image_browse): the app bar with its
 * toolbar and category tabs, the category pager, and the bottom bar with the history button and
 * the ad banner's container.
 */
public final class ActivityAiImageBrowseBinding implements ViewBinding {
  /**
   * This is the inflated layout's root, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final Button historyButton;

  @NonNull
  public final FrameLayout adsLayout;

  /**
   * The constructor is private, so bind is the only way to get an instance.
   */
  private ActivityAiImageBrowseBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager, @NonNull LinearLayout bottomLayout,
      @NonNull Button historyButton, @NonNull FrameLayout adsLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.bottomLayout = bottomLayout;
    this.historyButton = historyButton;
    this.adsLayout = adsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiImageBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiImageBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated with attachToParent false, with the parent used only for layout
    // params. It is added afterwards by addView. Passing true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_ai_image_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiImageBrowseBinding bind(@NonNull View rootView) {
    // This holds the id of the lookup in progress, so the throw after the block can name the view
    // that was missing.
    int id;
    // Any break out of this labelled block skips the return and falls through to the throw below.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }
      id = R.id.historyButton;
      Button historyButton = ViewBindings.findChildViewById(rootView, id);
      if (historyButton == null) {
        break missingId;
      }
      id = R.id.adsLayout;
      FrameLayout adsLayout = ViewBindings.findChildViewById(rootView, id);
      if (adsLayout == null) {
        break missingId;
      }
      // This cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityAiImageBrowseBinding((LinearLayout) rootView, appBarLayout, toolbar,
          tabLayout, viewPager, bottomLayout, historyButton, adsLayout);
    }
    // For example, if historyButton is absent, id is R.id.historyButton when the break runs. The
    // message then ends with that id's full resource name in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
