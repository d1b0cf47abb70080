/*
 * Wraps the root of activity_editor_shop, which must be a FrameLayout, without looking up any
 * child views. inflate always inflates without a parent, so the caller attaches the view. getRoot
 * returns the same view on every call.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.faceunity.camera7.R;

/**
 * Views of the layout activity_editor_shop: the container the shop fragment goes into.
 */
public final class ActivityEditorShopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityEditorShopBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditorShopBinding inflate(@NonNull LayoutInflater inflater) {
    // This cast throws ClassCastException if the layout's root is not a FrameLayout.
    return new ActivityEditorShopBinding(
        (FrameLayout) inflater.inflate(R.layout.activity_editor_shop, null, false));
  }
}
