/*
 * Holds typed references to the views of the daily check-in reward dialog layout, so callers can
 * reach them without their own lookups. Both inflate overloads end in bind, which looks up each
 * required child by id in a fixed order. It either returns a filled binding or throws, naming the
 * first id it could not find. The binding keeps only the references its private constructor
 * receives from bind.
 */
package com.fenvaro.camera.subscribe.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faceunity.camera7.R;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Instances come only from bind, so every public field is non-null once a binding exists.
 */
public final class DialogDailyCheckInRewardBinding implements ViewBinding {
  /**
   * The top view of the layout, returned by getRoot and cast from the view passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dialogCheckInBottomPlaceholder;

  @NonNull
  public final ImageView dialogCheckInCancel;

  @NonNull
  public final ProgressBar dialogCheckInClaimLoading;

  @NonNull
  public final AppCompatTextView dialogCheckInClaimText;

  @NonNull
  public final View dialogCheckInContent;

  @NonNull
  public final TextView dialogCheckInGetPoints;

  @NonNull
  public final ShapeableImageView dialogCheckInImg;

  @NonNull
  public final TextView dialogCheckInTips;

  @NonNull
  public final TextView dialogCheckInTitle;

  private DialogDailyCheckInRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dialogCheckInBottomPlaceholder, @NonNull ImageView dialogCheckInCancel,
      @NonNull ProgressBar dialogCheckInClaimLoading,
      @NonNull AppCompatTextView dialogCheckInClaimText, @NonNull View dialogCheckInContent,
      @NonNull TextView dialogCheckInGetPoints, @NonNull ShapeableImageView dialogCheckInImg,
      @NonNull TextView dialogCheckInTips, @NonNull TextView dialogCheckInTitle) {
    this.rootView = rootView;
    this.dialogCheckInBottomPlaceholder = dialogCheckInBottomPlaceholder;
    this.dialogCheckInCancel = dialogCheckInCancel;
    this.dialogCheckInClaimLoading = dialogCheckInClaimLoading;
    this.dialogCheckInClaimText = dialogCheckInClaimText;
    this.dialogCheckInContent = dialogCheckInContent;
    this.dialogCheckInGetPoints = dialogCheckInGetPoints;
    this.dialogCheckInImg = dialogCheckInImg;
    this.dialogCheckInTips = dialogCheckInTips;
    this.dialogCheckInTitle = dialogCheckInTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDailyCheckInRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters from a container are not applied and the
    // root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDailyCheckInRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the inflater returns the layout root itself. Attaching
    // happens below only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_daily_check_in_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDailyCheckInRewardBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it still names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labeled block and falls through to the throw; only a
    // complete set of views reaches the return inside it.
    missingId: {
      id = R.id.dialog_check_in_bottom_placeholder;
      View dialogCheckInBottomPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (dialogCheckInBottomPlaceholder == null) {
        break missingId;
      }

      id = R.id.dialog_check_in_cancel;
      // The cast assumes the layout declares this id as an ImageView; a view of another type
      // throws ClassCastException instead of the missing-view error.
      ImageView dialogCheckInCancel = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dialogCheckInCancel == null) {
        break missingId;
      }

      id = R.id.dialog_check_in_claim_loading;
      ProgressBar dialogCheckInClaimLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (dialogCheckInClaimLoading == null) {
        break missingId;
      }

      id = R.id.dialog_check_in_claim_text;
      AppCompatTextView dialogCheckInClaimText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogCheckInClaimText == null) {
        break missingId;
      }

      id = R.id.dialog_check_in_content;
      View dialogCheckInContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogCheckInContent == null) {
        break missingId;
      }

      id = R.id.dialog_check_in_get_points;
      TextView dialogCheckInGetPoints = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogCheckInGetPoints == null) {
        break missingId;
      }

      id = R.id.dialog_check_in_img;
      ShapeableImageView dialogCheckInImg = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (dialogCheckInImg == null) {
        break missingId;
      }

      id = R.id.dialog_check_in_tips;
      TextView dialogCheckInTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogCheckInTips == null) {
        break missingId;
      }

      id = R.id.dialog_check_in_title;
      TextView dialogCheckInTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dialogCheckInTitle == null) {
        break missingId;
      }

      // The root passed in must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogDailyCheckInRewardBinding((ConstraintLayout) rootView,
          dialogCheckInBottomPlaceholder, dialogCheckInCancel, dialogCheckInClaimLoading,
          dialogCheckInClaimText, dialogCheckInContent, dialogCheckInGetPoints, dialogCheckInImg,
          dialogCheckInTips, dialogCheckInTitle);
    }
    // Turns the numeric id back into its resource name in package:type/entry form. For example, a
    // missing dialog_check_in_title yields a message ending in that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
