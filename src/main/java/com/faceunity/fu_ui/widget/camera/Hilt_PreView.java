package com.faceunity.fu_ui.widget.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.faceunity.camera7.CameraEntryPointImpl;
import com.faceunity.camera7.CameraModuleHolder;

import cameraconfig.CameraConfig;

import qi.l_2;

import si.b_2;

import render.PreviewRenderer;

public abstract class Hilt_PreView extends FrameLayout implements b_2 {
  public l_2 componentManager;

  public boolean injected;

  public Hilt_PreView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    // Field injection is skipped in the layout editor. The flag keeps the fields from being
    // assigned twice.
    if (!isInEditMode() && !injected) {
      injected = true;
      PreViewEntryPoint entryPoint = (PreViewEntryPoint) e();
      PreView view = (PreView) this;
      CameraModuleHolder moduleHolder = ((CameraEntryPointImpl) entryPoint).moduleHolder;
      view.previewRenderer = (PreviewRenderer) moduleHolder.previewRendererProvider.get();
      view.cameraConfig = (CameraConfig) moduleHolder.cameraConfigProvider.get();
    }
  }

  @Override
  public final Object e() {
    // The component manager is created on first use and reused for every later call.
    if (componentManager == null) {
      componentManager = new l_2(this);
    }
    return componentManager.e();
  }
}
