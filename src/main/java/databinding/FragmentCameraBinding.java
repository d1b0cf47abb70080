package databinding;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import bottombinding.CameraBottomBarBinding;
import com.faceunity.fu_ui.widget.camera.CameraToolBarView;
import com.faceunity.fu_ui.widget.camera.CameraZoomAndFocusView;
import com.faceunity.fu_ui.widget.custom.CountDownView;
import com.faceunity.fu_ui.widget.custom.GridView;
import com.faceunity.fu_ui.widget.custom.NoModeFlashView;
import com.faceunity.fu_ui.widget.custom.RecordBtn;

/**
 * Views of the camera screen (CameraFragment's layout), looked up by CameraFragment.onCreateView,
 * which hands them in the order of the constructor's parameters.
 */
public final class FragmentCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View navigationBarSpace;

  @NonNull
  public final AppCompatImageButton actionButton;

  @NonNull
  public final LinearLayout hintLayout;

  @NonNull
  public final AppCompatTextView hintTitle;

  @NonNull
  public final AppCompatTextView hintMessage;

  @NonNull
  public final AppCompatImageView floatingButton;

  @NonNull
  public final FrameLayout beautyMenuContainer;

  @NonNull
  public final CameraBottomBarBinding bottomBar;

  @NonNull
  public final FrameLayout filterMenuContainer;

  @NonNull
  public final GLSurfaceView glSurfaceView;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout stickerMenuContainer;

  @NonNull
  public final FrameLayout styleMenuContainer;

  @NonNull
  public final FrameLayout extraContainer;

  @NonNull
  public final CameraToolBarView toolBar;

  @NonNull
  public final CameraZoomAndFocusView zoomAndFocusView;

  @NonNull
  public final CountDownView countDownView;

  @NonNull
  public final FrameLayout bottomOverlay;

  @NonNull
  public final NoModeFlashView flashView;

  /** Other names its callers give the same views. */
  @NonNull
  public final CameraZoomAndFocusView zoomView;

  @NonNull
  public final CameraZoomAndFocusView zoomFocusView;

  @NonNull
  public final CameraZoomAndFocusView focusView;

  @NonNull
  public final LinearLayout hintView;

  @NonNull
  public final NoModeFlashView flashHelper;

  /** The bottom bar's four menu tabs (CameraControlPanel). */
  @NonNull
  public final AppCompatTextView stickersTab;

  @NonNull
  public final AppCompatTextView styleTab;

  @NonNull
  public final AppCompatTextView beautyTab;

  @NonNull
  public final AppCompatTextView filterTab;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final ConstraintLayout permissionLayout;

  @NonNull
  public final AppCompatImageView overlayButton;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final FrameLayout previewOverlay;

  @NonNull
  public final View transitionMask;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView tipText;

  /** The music effect's sound switch; shown while a music effect with a track is on. */
  @NonNull
  public final AppCompatImageView musicSwitch;

  /** The lens button, shown while the preview is zoomed in. */
  @NonNull
  public final AppCompatTextView lensButton;

  /** The overlay above the preview, padded by the status and navigation bars (StateCollector). */
  @NonNull
  public final View statusBarView;

  /** The count on the shutter, and the sticker's name and size hint shown as one is picked. */
  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final AppCompatTextView stickerName;

  @NonNull
  public final AppCompatTextView stickerHint;

  @NonNull
  public final AppCompatTextView stickerSizeSupportView;

  /** The zoom and focus view under another name, and the auto zoom button shown with it. */
  @NonNull
  public final CameraZoomAndFocusView cameraView;

  /** The zoom layer again, as a background sticker's pick resets it. */
  @NonNull
  public final CameraZoomAndFocusView stickerPanel;

  @NonNull
  public final AppCompatTextView cameraAutoZoomBtn;

  /** The mask over the preview and the mode panel, shown in mode 2 (TaskRunnable kind 24). */
  @NonNull
  public final View maskView;

  @NonNull
  public final FrameLayout modePanel;

  /** The zoom and focus view and the auto zoom button by the names the focus tap reads. */
  @NonNull
  public final CameraZoomAndFocusView q;

  @NonNull
  public final AppCompatTextView g;

  /** The timed burst's count ("1/3") on the shutter's count, and the timer that spaces its shots. */
  @NonNull
  public final View countdownView;

  @NonNull
  public final AppCompatTextView countdownText;

  @NonNull
  public final CountDownView countdownHandler;

  /** The shutter, hidden by FragmentAction kind 0, and the top bar, shown again once the timer ends (kind 5). */
  @NonNull
  public final RecordBtn recordButton;

  @NonNull
  public final CameraToolBarView sceneButton;

  public FragmentCameraBinding(@NonNull FrameLayout rootView,
      @NonNull View navigationBarSpace,
      @NonNull AppCompatImageButton actionButton,
      @NonNull LinearLayout hintLayout,
      @NonNull AppCompatTextView hintTitle,
      @NonNull AppCompatTextView hintMessage,
      @NonNull AppCompatImageView floatingButton,
      @NonNull FrameLayout beautyMenuContainer,
      @NonNull CameraBottomBarBinding bottomBar,
      @NonNull FrameLayout filterMenuContainer,
      @NonNull GLSurfaceView glSurfaceView,
      @NonNull FrameLayout rootLayout,
      @NonNull FrameLayout stickerMenuContainer,
      @NonNull FrameLayout styleMenuContainer,
      @NonNull FrameLayout extraContainer,
      @NonNull CameraToolBarView toolBar,
      @NonNull CameraZoomAndFocusView zoomAndFocusView,
      @NonNull CountDownView countDownView,
      @NonNull FrameLayout bottomOverlay,
      @NonNull NoModeFlashView flashView,
      @NonNull GridView gridView,
      @NonNull ConstraintLayout permissionLayout,
      @NonNull AppCompatImageView overlayButton,
      @NonNull FrameLayout previewContainer,
      @NonNull FrameLayout previewOverlay,
      @NonNull View transitionMask,
      @NonNull AppCompatTextView messageText,
      @NonNull AppCompatTextView tipText,
      @NonNull AppCompatImageView musicSwitch) {
    this.rootView = rootView;
    this.navigationBarSpace = navigationBarSpace;
    this.actionButton = actionButton;
    this.hintLayout = hintLayout;
    this.hintTitle = hintTitle;
    this.hintMessage = hintMessage;
    this.floatingButton = floatingButton;
    this.beautyMenuContainer = beautyMenuContainer;
    this.bottomBar = bottomBar;
    this.filterMenuContainer = filterMenuContainer;
    this.glSurfaceView = glSurfaceView;
    this.rootLayout = rootLayout;
    this.stickerMenuContainer = stickerMenuContainer;
    this.styleMenuContainer = styleMenuContainer;
    this.extraContainer = extraContainer;
    this.toolBar = toolBar;
    this.zoomAndFocusView = zoomAndFocusView;
    this.countDownView = countDownView;
    this.bottomOverlay = bottomOverlay;
    this.flashView = flashView;
    this.zoomView = zoomAndFocusView;
    this.zoomFocusView = zoomAndFocusView;
    this.focusView = zoomAndFocusView;
    this.hintView = hintLayout;
    this.flashHelper = flashView;
    this.stickersTab = bottomBar.cameraStickerTv;
    this.styleTab = bottomBar.cameraStyleTv;
    this.beautyTab = bottomBar.cameraBeautyTv;
    this.filterTab = bottomBar.cameraFilterTv;
    this.gridView = gridView;
    this.permissionLayout = permissionLayout;
    this.overlayButton = overlayButton;
    this.previewContainer = previewContainer;
    this.previewOverlay = previewOverlay;
    this.transitionMask = transitionMask;
    this.messageText = messageText;
    this.tipText = tipText;
    this.musicSwitch = musicSwitch;
    this.lensButton = rootView.findViewById(com.faceunity.fu_ui.R.id.lens_button);
    this.statusBarView = rootView.findViewById(com.faceunity.fu_ui.R.id.status_bar_view);
    this.countText = rootView.findViewById(com.faceunity.fu_ui.R.id.count_text);
    this.stickerName = rootView.findViewById(com.faceunity.fu_ui.R.id.sticker_name);
    this.stickerHint = rootView.findViewById(com.faceunity.fu_ui.R.id.sticker_size_hint);
    this.stickerSizeSupportView = stickerHint;
    this.cameraView = zoomAndFocusView;
    this.stickerPanel = zoomAndFocusView;
    this.cameraAutoZoomBtn = rootView.findViewById(com.faceunity.fu_ui.R.id.camera_auto_zoom_button);
    this.maskView = rootView.findViewById(com.faceunity.fu_ui.R.id.mode_mask);
    this.modePanel = rootView.findViewById(com.faceunity.fu_ui.R.id.mode_panel);
    this.q = zoomAndFocusView;
    this.g = cameraAutoZoomBtn;
    this.countdownView = countText;
    this.countdownText = countText;
    this.countdownHandler = countDownView;
    this.recordButton = bottomBar.recordBtn;
    this.sceneButton = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
