/*
 * Holds the collage template home screen's app bar and toolbar, found once by id. Both inflate
 * overloads inflate collage_template_home, taken from templateres.R, and pass the root to bind.
 * bind looks up the app bar first and then the toolbar. It throws a NullPointerException naming
 * the first id it cannot find. The root must be a LinearLayout, because bind casts it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import templateres.R;

/**
 * Views of the collage template home screen (layout collage_template_home): the app bar with its
 * toolbar above the fragment container.
 */
public final class CollageTemplateHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Toolbar toolbar;

  private CollageTemplateHomeBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollageTemplateHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollageTemplateHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and added by addView only when asked. Passing
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.collage_template_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollageTemplateHomeBinding bind(@NonNull View rootView) {
    // This holds the id being looked up, so the throw below can name the view that was missing.
    int id;
    missingId: {
      // The id in the layout is app_bar_layout, even though the field is named appBarLayout.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new CollageTemplateHomeBinding((LinearLayout) rootView, appBarLayout, toolbar);
    }
    // For example, if the toolbar is absent, id is R.id.toolbar, and the message ends with that
    // id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
