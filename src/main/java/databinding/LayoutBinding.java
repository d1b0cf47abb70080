package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.faceunity.fu_ui.widget.custom.seekbar.DiscreteSeekBar;
import com.google.android.material.tabs.TabLayout;

/**
 * Views of BaseFilterFragment's layout: the compare and previous buttons, the content layout, the
 * list's container, the divider, the filter list, the seek bar with its layout and the tabs, under
 * the root.
 */
public final class LayoutBinding {
  public final ConstraintLayout root;

  public final AppCompatImageButton compareButton;

  public final ImageView previousButton;

  public final ConstraintLayout contentLayout;

  public final FrameLayout listContainer;

  public final View divider;

  /** The plain view under the list, whose height keeps the list above the navigation bar. */
  public final View filterNaviPaddingPlaceHolder;

  public final RecyclerView filterList;

  /** The filter list under the name that ScrollRunnable reads. */
  public final RecyclerView recyclerView;

  /** The filter list under the name that TabSelectionScroller reads. */
  public final RecyclerView recycler;

  public final DiscreteSeekBar seekBar;

  public final ConstraintLayout seekBarLayout;

  public final TabLayout tabLayout;

  public LayoutBinding(ConstraintLayout root, AppCompatImageButton compareButton,
      ImageView previousButton, ConstraintLayout contentLayout, FrameLayout listContainer,
      View divider, RecyclerView filterList, DiscreteSeekBar seekBar,
      ConstraintLayout seekBarLayout, TabLayout tabLayout) {
    this.root = root;
    this.compareButton = compareButton;
    this.previousButton = previousButton;
    this.contentLayout = contentLayout;
    this.listContainer = listContainer;
    this.divider = divider;
    this.filterNaviPaddingPlaceHolder = divider;
    this.filterList = filterList;
    this.recyclerView = filterList;
    this.recycler = filterList;
    this.seekBar = seekBar;
    this.seekBarLayout = seekBarLayout;
    this.tabLayout = tabLayout;
  }
}
