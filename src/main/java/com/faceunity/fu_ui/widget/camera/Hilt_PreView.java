/*
 * FrameLayout base for PreView that, when constructed outside the layout editor, takes a preview
 * renderer and a camera configuration from the view's component holder and assigns them to the
 * PreView subclass fields.
 */
package com.faceunity.fu_ui.widget.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.faceunity.camera7.CameraEntryPointImpl;
import com.faceunity.camera7.CameraModuleHolder;

import com.faceunity.fu_ui.CameraConfig;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import render.PreviewRenderer;

public abstract class Hilt_PreView extends FrameLayout implements GeneratedComponentManager<Object> {
  public ViewComponentManager componentManager;

  public boolean injected;

  public Hilt_PreView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    // The layout editor has no component to inject from, so injection is skipped there, and the
    // injected flag keeps it to one run per instance.
    if (!isInEditMode() && !injected) {
      injected = true;
      // These casts only succeed when the subclass is PreView and the component is a
      // CameraEntryPointImpl, otherwise construction throws ClassCastException.
      PreViewEntryPoint entryPoint = (PreViewEntryPoint) generatedComponent();
      PreView view = (PreView) this;
      CameraModuleHolder moduleHolder = ((CameraEntryPointImpl) entryPoint).moduleHolder;
      view.previewRenderer = (PreviewRenderer) moduleHolder.previewRendererProvider.get();
      view.cameraConfig = (CameraConfig) moduleHolder.cameraConfigProvider.get();
    }
  }

  @Override
  public final Object generatedComponent() {
    // The manager is created on the first call and reused, so every later call reads from the same
    // component manager.
    if (componentManager == null) {
      componentManager = new ViewComponentManager(this, false);
    }
    return componentManager.generatedComponent();
  }
}
