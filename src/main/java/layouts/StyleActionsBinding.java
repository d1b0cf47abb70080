package layouts;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The style panel's action bar (layout fragment_style_actions), inflated from the panel's
 * ViewStub by StyleViewCollector: the mixture button and the next-style button.
 */
public final class StyleActionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView primaryButton;

  @NonNull
  public final AppCompatTextView nextButton;

  public StyleActionsBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView primaryButton,
      @NonNull AppCompatTextView nextButton) {
    this.root = root;
    this.primaryButton = primaryButton;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
