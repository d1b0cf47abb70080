/*
 * Holds the AI image detail screen's views, found once by id. Both inflate overloads inflate
 * activity_ai_image_detail, taken from aiimages.R, and pass its root to bind. bind looks up twelve
 * children, one after another, in field order. A missing view stops the lookups and throws a
 * NullPointerException naming that view's id. Only when every lookup succeeds does bind cast the
 * root to LinearLayout and build the binding. All fields are final and never change after
 * construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import aiimages.R;

/**
 * Views of the AI image detail screen (layout activity_ai_image_detail): the app bar, the preview,
 * the slot, preset and material lists, and the generate button with its icon, progress, text and
 * cost line.
 */
public final class ActivityAiImageDetailBinding implements ViewBinding {
  /**
   * This is the inflated layout's root, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView imagePreviewImageView;

  /**
   * These are three separate lists. Each has its own id and its own field.
   */
  @NonNull
  public final RecyclerView slotsRecyclerView;

  @NonNull
  public final RecyclerView presetsRecyclerView;

  @NonNull
  public final RecyclerView materialsRecyclerView;

  /**
   * The generate control is typed as a LinearLayout, not a Button. Clicks are handled on this
   * container.
   */
  @NonNull
  public final LinearLayout generateButton;

  /**
   * These four views are looked up on their own ids, separately from generateButton, after it.
   */
  @NonNull
  public final ImageView generateButtonIcon;

  @NonNull
  public final ProgressBar generateButtonProgress;

  @NonNull
  public final TextView generateButtonText;

  @NonNull
  public final TextView generateButtonDesc;

  /**
   * The constructor is private, so bind is the only way to get an instance. Its parameters follow
   * the order of the fields.
   */
  private ActivityAiImageDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Toolbar toolbar,
      @NonNull ImageView imagePreviewImageView, @NonNull RecyclerView slotsRecyclerView,
      @NonNull RecyclerView presetsRecyclerView, @NonNull RecyclerView materialsRecyclerView,
      @NonNull LinearLayout generateButton, @NonNull ImageView generateButtonIcon,
      @NonNull ProgressBar generateButtonProgress, @NonNull TextView generateButtonText,
      @NonNull TextView generateButtonDesc) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.toolbar = toolbar;
    this.imagePreviewImageView = imagePreviewImageView;
    this.slotsRecyclerView = slotsRecyclerView;
    this.presetsRecyclerView = presetsRecyclerView;
    this.materialsRecyclerView = materialsRecyclerView;
    this.generateButton = generateButton;
    this.generateButtonIcon = generateButtonIcon;
    this.generateButtonProgress = generateButtonProgress;
    this.generateButtonText = generateButtonText;
    this.generateButtonDesc = generateButtonDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and added afterwards by addView when asked.
    // Passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_ai_image_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiImageDetailBinding bind(@NonNull View rootView) {
    // This holds the id of the current lookup, so the throw after the block names the view that
    // failed.
    int id;
    // Any break out of this labelled block skips the return and reaches the throw below.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.imagePreviewImageView;
      ImageView imagePreviewImageView = ViewBindings.findChildViewById(rootView, id);
      if (imagePreviewImageView == null) {
        break missingId;
      }
      id = R.id.slotsRecyclerView;
      RecyclerView slotsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (slotsRecyclerView == null) {
        break missingId;
      }
      id = R.id.presetsRecyclerView;
      RecyclerView presetsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (presetsRecyclerView == null) {
        break missingId;
      }
      id = R.id.materialsRecyclerView;
      RecyclerView materialsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (materialsRecyclerView == null) {
        break missingId;
      }
      id = R.id.generateButton;
      LinearLayout generateButton = ViewBindings.findChildViewById(rootView, id);
      if (generateButton == null) {
        break missingId;
      }
      id = R.id.generateButtonIcon;
      ImageView generateButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (generateButtonIcon == null) {
        break missingId;
      }
      id = R.id.generateButtonProgress;
      ProgressBar generateButtonProgress = ViewBindings.findChildViewById(rootView, id);
      if (generateButtonProgress == null) {
        break missingId;
      }
      id = R.id.generateButtonText;
      TextView generateButtonText = ViewBindings.findChildViewById(rootView, id);
      if (generateButtonText == null) {
        break missingId;
      }
      // This is the last lookup. Reaching the return means all twelve views were found.
      id = R.id.generateButtonDesc;
      TextView generateButtonDesc = ViewBindings.findChildViewById(rootView, id);
      if (generateButtonDesc == null) {
        break missingId;
      }
      // This cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityAiImageDetailBinding((LinearLayout) rootView, appBarLayout, toolbar,
          imagePreviewImageView, slotsRecyclerView, presetsRecyclerView, materialsRecyclerView,
          generateButton, generateButtonIcon, generateButtonProgress, generateButtonText,
          generateButtonDesc);
    }
    // For example, if presetsRecyclerView is absent, id is R.id.presetsRecyclerView when the break
    // runs. The message then ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
