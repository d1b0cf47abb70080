package bottombinding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.faceunity.fu_ui.widget.camera.CameraBottomView;
import com.faceunity.fu_ui.widget.custom.RecordBtn;

import controls.EventRecordBuilder;

/**
 * Views of the camera screen's included bottom bar (the effect buttons, record time, record button
 * and bottom view), filled in by CameraFragment.onCreateView and driven by CameraControlPanel. The
 * bar, its controls, the frame under them and the record button are EventRecordBuilder's.
 */
public final class CameraBottomBarBinding extends EventRecordBuilder {
  public FrameLayout bottomContainer;

  /** The bar under the record button, by the name StateCollector's mode 2 relayout reads. */
  public FrameLayout getContainer() {
    return bottomContainer;
  }

  /** The same bar, which turns white in mode 2 (TaskRunnable kind 24). */
  public FrameLayout getPreviewFrame() {
    return bottomContainer;
  }

  /** The recording's time and the shutter, by the names the recording's progress update reads. */
  public AppCompatTextView getDurationText() {
    return recordTimeTv;
  }

  public RecordBtn getRecordButton() {
    return recordBtn;
  }
  public CameraBottomView bottomView;
  public AppCompatTextView recordTimeTv;
  public AppCompatTextView cameraBeautyTv;
  public AppCompatTextView cameraFilterTv;
  public AppCompatTextView cameraStickerTv;
  public AppCompatTextView cameraStyleTv;
}
