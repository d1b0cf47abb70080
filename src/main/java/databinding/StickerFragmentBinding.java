package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.faceunity.camera7.R;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

/**
 * Views of the sticker panels: the grid of one category (BaseStickerFragment binds it from
 * sticker_fragment), or the tabbed pager with its back button (sticker_tabs_fragment, inflated
 * here for StickerTabsFragment, with its clear button and loading view). The views of the other form are null.
 */
public final class StickerFragmentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  public final RecyclerView rvStickerList;

  public final View backButton;

  public final TabLayout tabLayout;

  public final ViewPager2 viewPager;

  /** The same pager as viewPager. */
  public final ViewPager2 stickerPager;

  public final View clearButton;

  /** Shown until the first category list arrives. */
  public final View loadingLayout;

  public final LottieAnimationView loadingView;

  public StickerFragmentBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvStickerList) {
    this(rootView, rvStickerList, null, null, null, null, null, null);
  }

  private StickerFragmentBinding(View rootView, RecyclerView rvStickerList, View backButton,
      TabLayout tabLayout, ViewPager2 viewPager, View clearButton, View loadingLayout,
      LottieAnimationView loadingView) {
    this.rootView = rootView;
    this.rvStickerList = rvStickerList;
    this.backButton = backButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.stickerPager = viewPager;
    this.clearButton = clearButton;
    this.loadingLayout = loadingLayout;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StickerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sticker_tabs_fragment, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new StickerFragmentBinding(root, null, root.findViewById(R.id.sticker_tabs_back),
        root.findViewById(R.id.sticker_tabs_tab_layout), root.findViewById(R.id.sticker_tabs_pager),
        root.findViewById(R.id.sticker_tabs_clear), root.findViewById(R.id.sticker_tabs_loading),
        root.findViewById(R.id.sticker_tabs_loading_view));
  }
}
