package databinding;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.faceunity.fu_ui.widget.edit.EditPreview;

/**
 * Views of the beauty editor for a photo or video from the phone (CaptureFragment's layout),
 * looked up by CaptureFragment.onCreateView, which hands them in the order of the constructor's
 * parameters.
 */
public final class CaptureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adLayout;

  @NonNull
  public final ImageView leftButton;

  @NonNull
  public final FrameLayout adjustPanel;

  @NonNull
  public final ConstraintLayout panelContainer;

  @NonNull
  public final FrameLayout detailPanel;

  @NonNull
  public final ImageView rightButton;

  @NonNull
  public final EditPreview editPreview;

  @NonNull
  public final RadioGroup menuGroup;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout extraPanel;

  @NonNull
  public final FrameLayout stylePanel;

  @NonNull
  public final ConstraintLayout menuBar;

  @NonNull
  public final GLSurfaceView surfaceView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final AppCompatImageView playButton;

  /** The menu bar, kept above the navigation bar (BottomMarginLayoutListener). */
  @NonNull
  public final ConstraintLayout bottomBar;

  /** The top bar's message, where a sticker's tip slides in (CaptureTask kind 0 hides it). */
  @NonNull
  public final AppCompatTextView tipsText;

  /** The panels by the names of the capture modes' tabs that show them (RadioCheckListener kind 0). */
  @NonNull
  public final FrameLayout photoTab;

  @NonNull
  public final FrameLayout gifTab;

  @NonNull
  public final FrameLayout videoTab;

  @NonNull
  public final FrameLayout filterTab;

  /** The saved file's entry, shown in the preview area (RefreshFileEntry, after a save). */
  @NonNull
  public final EditPreview fileEntry;

  public CaptureBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adLayout,
      @NonNull ImageView leftButton, @NonNull FrameLayout adjustPanel,
      @NonNull ConstraintLayout panelContainer, @NonNull FrameLayout detailPanel,
      @NonNull ImageView rightButton, @NonNull EditPreview editPreview,
      @NonNull RadioGroup menuGroup, @NonNull View divider, @NonNull FrameLayout extraPanel,
      @NonNull FrameLayout stylePanel, @NonNull ConstraintLayout menuBar,
      @NonNull GLSurfaceView surfaceView, @NonNull AppCompatTextView titleText,
      @NonNull ConstraintLayout topBar, @NonNull AppCompatImageView playButton) {
    this.rootView = rootView;
    this.adLayout = adLayout;
    this.leftButton = leftButton;
    this.adjustPanel = adjustPanel;
    this.panelContainer = panelContainer;
    this.detailPanel = detailPanel;
    this.rightButton = rightButton;
    this.editPreview = editPreview;
    this.menuGroup = menuGroup;
    this.divider = divider;
    this.extraPanel = extraPanel;
    this.stylePanel = stylePanel;
    this.menuBar = menuBar;
    this.bottomBar = menuBar;
    this.surfaceView = surfaceView;
    this.titleText = titleText;
    this.tipsText = titleText;
    this.topBar = topBar;
    this.playButton = playButton;
    this.photoTab = adjustPanel;
    this.gifTab = stylePanel;
    this.videoTab = extraPanel;
    this.filterTab = detailPanel;
    this.fileEntry = editPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
