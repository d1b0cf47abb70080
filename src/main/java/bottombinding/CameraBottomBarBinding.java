package bottombinding;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.faceunity.fu_ui.widget.camera.CameraBottomView;
import com.faceunity.fu_ui.widget.custom.RecordBtn;

/**
 * Views of the camera screen's included bottom bar (mode labels, record button, bottom view),
 * filled in by CameraFragment.onCreateView.
 */
public final class CameraBottomBarBinding {
  public ConstraintLayout root;
  public FrameLayout bottomBottomLayout;
  public ConstraintLayout bottomCenterLayout;
  public RecordBtn recordButton;
  public CameraBottomView cameraBottomView;
  public AppCompatTextView primaryLabel;
  public AppCompatTextView secondaryLabel;
  public AppCompatTextView tertiaryLabel;
  public AppCompatTextView quaternaryLabel;
  public AppCompatTextView quinaryLabel;
}
