/*
 * Inflates cutout_template detached from any parent and pairs its root with the toolbar child,
 * throwing before construction if that child cannot be found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faceunity.camera7.R;

/**
 * Views of the layout cutout_template: a toolbar over the fragment container.
 */
public final class CutoutTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  private CutoutTemplateBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CutoutTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.cutout_template, null, false);
    Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
    if (toolbar == null) {
      // getResourceName gives the full package:type/entry name, so the exception text identifies
      // the missing view.
      String missingId = root.getResources().getResourceName(R.id.toolbar);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root element must be a LinearLayout; any other root type makes this cast throw
    // ClassCastException.
    return new CutoutTemplateBinding((LinearLayout) root, toolbar);
  }
}
