/*
 * Adapts a billing manager that must be a VipAdManager. The constructor copies its tipEnabled flag
 * once and calls isVip. bindCamera sends the activity and callback on to showInterstitialOrRun,
 * which decides whether the callback runs.
 */
package com.fenvaro.camera.beauty.editor;

import androidx.fragment.app.FragmentActivity;

import billing.InAppBillingAndAdsManager;
import com.faceunity.camera7.hilt.VipAdManager;
import kotlin.jvm.functions.Function0;

public final class HiltCameraBinder {
   public final InAppBillingAndAdsManager cameraComponent;
   public final boolean enabled;

   public HiltCameraBinder(InAppBillingAndAdsManager cameraComponent) {
      this.cameraComponent = cameraComponent;
      // The cast means any billing manager that is not a VipAdManager fails here with
      // ClassCastException.
      VipAdManager manager = (VipAdManager)cameraComponent;
      // enabled is a snapshot taken at construction, so later changes to tipEnabled are not seen
      // here.
      this.enabled = manager.tipEnabled;
      manager.isVip();
   }

   /**
    * Like the constructor, this casts to VipAdManager on every call.
    */
   public final void bindCamera(FragmentActivity activity, Function0<kotlin.Unit> callback) {
      ((VipAdManager)cameraComponent).showInterstitialOrRun(activity, callback);
   }
}
