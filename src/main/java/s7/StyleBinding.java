package s7;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;

/**
 * Views of the makeup style list (BaseStyleFragment's layout), looked up by
 * BaseStyleFragment.onCreateView, which hands them in the order of the constructor's parameters.
 */
public final class StyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TabLayout tabLayout;

  public StyleBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView imageView,
      @NonNull FrameLayout frameLayout, @NonNull RecyclerView recyclerView,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.frameLayout = frameLayout;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** The list, the tabs and the frame around them under the names the makeup list's callers give them. */
  @NonNull
  public FrameLayout getTabContainer() {
    return frameLayout;
  }

  @NonNull
  public RecyclerView getRvMakeup() {
    return recyclerView;
  }

  @NonNull
  public TabLayout getTabMakeup() {
    return tabLayout;
  }
}
