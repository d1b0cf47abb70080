package controls;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.faceunity.fu_ui.widget.custom.RecordBtn;

/**
 * The camera bottom bar's views that the record button's move reads (LayoutChangeListener kind 0):
 * the bar, the frame under the controls, the controls and the record button. The bar's binding,
 * bottombinding.CameraBottomBarBinding, is one.
 */
public class EventRecordBuilder {
  public ConstraintLayout root;
  public FrameLayout frameLayout;
  public ConstraintLayout controlLayout;
  public RecordBtn recordBtn;
}
