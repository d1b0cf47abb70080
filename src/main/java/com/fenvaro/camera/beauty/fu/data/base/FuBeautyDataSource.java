package com.fenvaro.camera.beauty.fu.data.base;

import java.util.Map;

import kotlinx.coroutines.flow.X;
import kotlinx.coroutines.flow.p0_2;
import kotlinx.coroutines.flow.r0_2;

/**
 * State is exposed through r0_2, p0_2 and X getters alongside plain setters; this interface fixes
 * no threading, null or call-order rules.
 */
public interface FuBeautyDataSource {

    r0_2 getPreviewFlow();

    void applyConfig(Map config);

    boolean isEnabled();

    r0_2 getEnabledState();

    void selectBundle(String bundle);

    r0_2 getFilterFlow();

    boolean isReady();

    void setLevel(int level);

    r0_2 getLevelFlow();

    r0_2 getLoadingFlow();

    p0_2 getColorState();

    X getEventFlow();

    void setReady(boolean ready);

    void setShowLandmarks(boolean showLandmarks);

    void setVisible(boolean visible);

    void setMakeupEnabled(boolean makeupEnabled);

    r0_2 getStrengthFlow();

    void setRecording(boolean recording);

    void clearCache();

    void setEnabled(boolean enabled);

    void setFaceBeautyEnabled(boolean faceBeautyEnabled);

    void reset();

    r0_2 getSelectionFlow();

    p0_2 getLevelState();

    p0_2 getErrorState();

    r0_2 getStickerFlow();

    /**
     * The valid int keys are not restricted by this interface.
     */
    void setParam(int param, boolean value);
}
