/*
 * Wraps one FuUiCallback in a final field so it can be passed around as a single value.
 */
package com.fenvaro.camera.beauty.editor;

import com.faceunity.fu_ui.FuUiCallback;

public final class FuUiHolder {
   public final FuUiCallback fuUi;

   public FuUiHolder(FuUiCallback fuUi) {
      this.fuUi = fuUi;
   }
}
