/*
 * Backs CameraBottomView with a FrameLayout that creates its dependency component on demand: the
 * first generatedComponent call builds a ViewComponentManager for this view, and each later call
 * reads from that same manager.
 */
package com.faceunity.fu_ui.widget.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt's base of CameraBottomView: its component, which CameraBottomView's init looks its
 * dependencies up in once (injected).
 */
public abstract class Hilt_CameraBottomView extends FrameLayout implements GeneratedComponentManager<Object> {
  public ViewComponentManager componentManager;

  public boolean injected;

  public Hilt_CameraBottomView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final Object generatedComponent() {
    // The null check makes the manager lazy, so it is built at most once per view and all lookups
    // share it.
    if (componentManager == null) {
      componentManager = new ViewComponentManager(this, false);
    }
    return componentManager.generatedComponent();
  }
}
