/*
 * Empty abstract base that adds nothing to the lifecycle ViewModel.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel;

import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {
}
