/*
 * Inflates fragment_sticker, whose root element is itself the RecyclerView, so the single bound
 * view is also the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.faceunity.camera7.R;

/**
 * Views of the layout fragment_sticker: the one sticker list of a category page.
 */
public final class FragmentStickerBinding implements ViewBinding {
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentStickerBinding(@NonNull RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return recyclerView;
  }

  @NonNull
  public static FragmentStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the list parent-derived layout params; the
    // cast needs the layout's root to be a RecyclerView.
    RecyclerView root = (RecyclerView) inflater.inflate(R.layout.fragment_sticker, parent, false);
    // A null parent leaves the list detached even when attachToParent is true.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new FragmentStickerBinding(root);
  }
}
