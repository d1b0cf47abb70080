// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.impl.components.camera;

import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;

import java.util.List;

/** The camera component's settings, kept as given; fragment() makes the component's fragment with them. */
public class TuCameraOption {
    public boolean enableFaceDetection;
    boolean displayGuideLine, disableFocusBeep, enableLongTouchCapture, disableCaptureSound, enablePreview;
    boolean disableContinueFoucs, autoSelectGroupDefaultFilter, autoReleaseAfterCaptured, enableOnlineFilter;
    boolean displayAlbumPoster, saveToTemp, saveToAlbum, saveLastFilter, enableFiltersHistory;
    boolean displayFiltersSubtitles, showFilterDefault, enableFilters;
    Class<?> componentClazz = TuCameraFragment.class;
    int outputCompress = 90, regionViewColor, rootViewLayoutId, ratioType, groupFilterCellWidthDP;
    TuSdkSize outputSize;
    List<String> filterGroup;
    CameraConfigs.CameraFacing avPostion = CameraConfigs.CameraFacing.Back;
    CameraConfigs.CameraFlash defaultFlashMode = CameraConfigs.CameraFlash.Off;

    public void setDisplayGuideLine(boolean v) { displayGuideLine = v; }
    public void setDisableFocusBeep(boolean v) { disableFocusBeep = v; }
    public void setEnableLongTouchCapture(boolean v) { enableLongTouchCapture = v; }
    public void setDisableCaptureSound(boolean v) { disableCaptureSound = v; }
    public void setEnablePreview(boolean v) { enablePreview = v; }
    public void setComponentClazz(Class<?> v) { componentClazz = v; }
    public void setOutputCompress(int v) { outputCompress = v; }
    public void setDisableContinueFoucs(boolean v) { disableContinueFoucs = v; }
    public void setRegionViewColor(int v) { regionViewColor = v; }
    public void setAutoSelectGroupDefaultFilter(boolean v) { autoSelectGroupDefaultFilter = v; }
    public void setAutoReleaseAfterCaptured(boolean v) { autoReleaseAfterCaptured = v; }
    public void setEnableOnlineFilter(boolean v) { enableOnlineFilter = v; }
    public void setRootViewLayoutId(int v) { rootViewLayoutId = v; }
    public void setDisplayAlbumPoster(boolean v) { displayAlbumPoster = v; }
    public void setOutputSize(TuSdkSize v) { outputSize = v; }
    public void setRatioType(int v) { ratioType = v; }
    public void setSaveToTemp(boolean v) { saveToTemp = v; }
    public void setSaveToAlbum(boolean v) { saveToAlbum = v; }
    public void setFilterGroup(List<String> v) { filterGroup = v; }
    public void setSaveLastFilter(boolean v) { saveLastFilter = v; }
    public void setEnableFiltersHistory(boolean v) { enableFiltersHistory = v; }
    public void setAvPostion(CameraConfigs.CameraFacing v) { avPostion = v; }
    public void setDefaultFlashMode(CameraConfigs.CameraFlash v) { defaultFlashMode = v; }
    public void setDisplayFiltersSubtitles(boolean v) { displayFiltersSubtitles = v; }
    public void setShowFilterDefault(boolean v) { showFilterDefault = v; }
    public void setGroupFilterCellWidthDP(int v) { groupFilterCellWidthDP = v; }
    public void setEnableFilters(boolean v) { enableFilters = v; }

    /** A new fragment of the component class, on these settings. */
    public TuCameraFragment fragment() {
        TuCameraFragment fragment;
        try {
            fragment = (TuCameraFragment) componentClazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        fragment.option = this;
        fragment.setRootViewLayoutId(rootViewLayoutId);
        return fragment;
    }
}
