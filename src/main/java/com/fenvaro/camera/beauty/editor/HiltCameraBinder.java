package com.fenvaro.camera.beauty.editor;

import androidx.fragment.app.K_2;

import callback.ActionCallback;
import com.faceunity.camera7.hilt.VipAdManager;
import component.CameraComponent;

public final class HiltCameraBinder {
   public final CameraComponent cameraComponent;
   public final boolean enabled;

   public HiltCameraBinder(CameraComponent cameraComponent) {
      this.cameraComponent = cameraComponent;
      // The cast means any CameraComponent that is not a VipAdManager fails here with
      // ClassCastException.
      VipAdManager manager = (VipAdManager)cameraComponent;
      // This is read once, so later changes to tipEnabled are not seen.
      this.enabled = manager.tipEnabled;
      manager.isVip();
   }

   public final void bindCamera(K_2 activity, ActionCallback callback) {
      ((VipAdManager)cameraComponent).showInterstitialOrRun(activity, callback);
   }
}
