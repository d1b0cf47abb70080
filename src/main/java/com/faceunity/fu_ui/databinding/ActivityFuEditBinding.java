package com.faceunity.fu_ui.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.faceunity.fu_ui.R;

/** Views of FuEditActivity's layout: the frame the CaptureFragment goes into. */
public final class ActivityFuEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout editFrameLayout;

  private ActivityFuEditBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout editFrameLayout) {
    this.rootView = rootView;
    this.editFrameLayout = editFrameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFuEditBinding bind(@NonNull View rootView) {
    FrameLayout editFrameLayout = ViewBindings.findChildViewById(rootView, R.id.edit_frame_layout);
    if (editFrameLayout == null) {
      String missingId = rootView.getResources().getResourceName(R.id.edit_frame_layout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ActivityFuEditBinding((FrameLayout) rootView, editFrameLayout);
  }
}
