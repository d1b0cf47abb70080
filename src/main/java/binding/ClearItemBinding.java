package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the style panel's detail view (BaseMakeupStyleFragment's emptyStateBinding), inflated from
 * its ViewStub on the first group click (FilterItemHandler binds them): the back button, the
 * group's list, the list of its makeups and the title shown when no makeup is chosen. The root
 * is the view that the panel shows and hides (emptyState).
 */
public final class ClearItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final RecyclerView primaryList;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final AppCompatTextView titleView;

  public final int kind;

  public ClearItemBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageButton backButton,
      @NonNull RecyclerView primaryList, @NonNull RecyclerView secondaryList,
      @NonNull AppCompatTextView titleView, int kind) {
    this.root = root;
    this.backButton = backButton;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.titleView = titleView;
    this.kind = kind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /** The panel itself: the root. */
  @NonNull
  public View getEmptyState() {
    return root;
  }

  /**
   * The makeup selection (ObjectDelegate) names the list of a chosen makeup's sub options, the
   * STICK colours among them, and the title shown without one, by these names.
   */
  @NonNull
  public RecyclerView getSubOptionList() {
    return secondaryList;
  }

  @NonNull
  public RecyclerView getItemList() {
    return secondaryList;
  }

  @NonNull
  public AppCompatTextView getEmptyView() {
    return titleView;
  }
}
