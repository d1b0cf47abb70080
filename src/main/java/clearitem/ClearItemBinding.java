/*
 * A view binding for the clear_item layout. inflate inflates the layout and hands its root to
 * bind, which looks up the two badges, the icon and the label by id. It then wraps them together
 * with the root, cast to ConstraintLayout.
 */
package clearitem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvaro.camera.makeup.cam.R;

/**
 * Views of the "clear" cell at the head of the makeup lists (layout clear_item). bind builds this
 * only when all four views are found.
 */
public final class ClearItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView badgeA;

  @NonNull
  public final AppCompatImageView badgeB;

  @NonNull
  public final AppCompatImageView clearIcon;

  @NonNull
  public final AppCompatTextView clearLabel;

  public ClearItemBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView badgeA,
      @NonNull AppCompatImageView badgeB, @NonNull AppCompatImageView clearIcon,
      @NonNull AppCompatTextView clearLabel) {
    this.root = root;
    this.badgeA = badgeA;
    this.badgeB = badgeB;
    this.clearIcon = clearIcon;
    this.clearLabel = clearLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ClearItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; false defers attaching to the explicit
    // addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.clear_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClearItemBinding bind(@NonNull View rootView) {
    // id always holds the id of the current lookup, so the error after the block can name the view
    // that was missing.
    int id;
    // Each lookup breaks out of this labelled block at the first view not found, skipping
    // construction and falling through to the throw.
    missingId: {
      id = R.id.clear_item_badge_a;
      AppCompatImageView badgeA = ViewBindings.findChildViewById(rootView, id);
      if (badgeA == null) {
        break missingId;
      }
      id = R.id.clear_item_badge_b;
      AppCompatImageView badgeB = ViewBindings.findChildViewById(rootView, id);
      if (badgeB == null) {
        break missingId;
      }
      id = R.id.clear_item_icon;
      AppCompatImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }
      id = R.id.clear_item_label;
      AppCompatTextView clearLabel = ViewBindings.findChildViewById(rootView, id);
      if (clearLabel == null) {
        break missingId;
      }
      // The cast requires the layout's root view to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new ClearItemBinding((ConstraintLayout) rootView, badgeA, badgeB, clearIcon,
          clearLabel);
    }
    // getResourceName yields the id's full resource name, so the message shows which view was
    // missing, for example the one named clear_item_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
