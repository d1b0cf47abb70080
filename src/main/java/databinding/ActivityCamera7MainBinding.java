/*
 * Wraps the root of activity_camera7_main, which must be a FrameLayout, without looking up any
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
 * Views of the layout activity_camera7_main: the container the guide and the camera go into.
 */
public final class ActivityCamera7MainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityCamera7MainBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCamera7MainBinding inflate(@NonNull LayoutInflater inflater) {
    // This cast throws ClassCastException if the layout's root is not a FrameLayout.
    return new ActivityCamera7MainBinding(
        (FrameLayout) inflater.inflate(R.layout.activity_camera7_main, null, false));
  }
}
