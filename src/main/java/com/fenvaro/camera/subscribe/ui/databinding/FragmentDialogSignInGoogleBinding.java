/*
 * Keeps typed references to the views of the Google sign-in dialog layout so callers can reach
 * them without their own lookups. Either inflate overload feeds the new root to bind, which checks
 * eight required child ids in declaration order. It builds the binding only when all of them are
 * present; otherwise it throws with the resource name of the first absent id.
 */
package com.fenvaro.camera.subscribe.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faceunity.camera7.R;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/**
 * Constructed only by bind after every lookup succeeded, so no field of a live binding is null.
 */
public final class FragmentDialogSignInGoogleBinding implements ViewBinding {
  /**
   * Top of the inflated layout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView agreementTv;

  @NonNull
  public final MaterialTextView appLabelTv;

  @NonNull
  public final MaterialCardView cancelLayout;

  @NonNull
  public final MaterialTextView descTv;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final MaterialCardView googleLoginLayout;

  @NonNull
  public final FrameLayout loginLoading;

  @NonNull
  public final MaterialTextView loginTv;

  private FragmentDialogSignInGoogleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView agreementTv, @NonNull MaterialTextView appLabelTv,
      @NonNull MaterialCardView cancelLayout, @NonNull MaterialTextView descTv,
      @NonNull FrameLayout emptyLayout, @NonNull MaterialCardView googleLoginLayout,
      @NonNull FrameLayout loginLoading, @NonNull MaterialTextView loginTv) {
    this.rootView = rootView;
    this.agreementTv = agreementTv;
    this.appLabelTv = appLabelTv;
    this.cancelLayout = cancelLayout;
    this.descTv = descTv;
    this.emptyLayout = emptyLayout;
    this.googleLoginLayout = googleLoginLayout;
    this.loginLoading = loginLoading;
    this.loginTv = loginTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogSignInGoogleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogSignInGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. When attachToParent is true, the root is added to parent by
    // hand, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_dialog_sign_in_google, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogSignInGoogleBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the error after the block reports the one that failed.
    int id;
    // A null lookup breaks straight to the code after this block; reaching the end of the block
    // never happens because it ends in a return.
    missingId: {
      id = R.id.agreement_tv;
      MaterialTextView agreementTv = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (agreementTv == null) {
        break missingId;
      }

      id = R.id.app_label_tv;
      MaterialTextView appLabelTv = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (appLabelTv == null) {
        break missingId;
      }

      id = R.id.cancel_layout;
      MaterialCardView cancelLayout = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cancelLayout == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      MaterialTextView descTv = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      FrameLayout emptyLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.google_login_layout;
      MaterialCardView googleLoginLayout = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (googleLoginLayout == null) {
        break missingId;
      }

      id = R.id.login_loading;
      FrameLayout loginLoading = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (loginLoading == null) {
        break missingId;
      }

      id = R.id.login_tv;
      MaterialTextView loginTv = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (loginTv == null) {
        break missingId;
      }

      // Requires the bound root to be a ConstraintLayout; anything else fails this cast.
      return new FragmentDialogSignInGoogleBinding((ConstraintLayout) rootView, agreementTv,
          appLabelTv, cancelLayout, descTv, emptyLayout, googleLoginLayout, loginLoading, loginTv);
    }
    // Example: if only login_tv is absent, the first seven lookups succeed and the message names
    // the full resource name of login_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
