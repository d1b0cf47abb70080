/*
 * Holds the capture preview's views exactly as its caller passes them, then exposes many of them
 * again under second names, so several fields refer to one view object. The constructor looks
 * nothing up; every alias is copied from an argument, so a change made through an alias shows
 * through every other field naming that view. Each alias's declared type follows the argument it
 * copies.
 */
package databinding;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Views of the capture preview (PreviewFragment's layout, its previewContent), looked up by
 * PreviewFragment.onCreateView, which hands them in the order of the constructor's parameters.
 */
public final class PreviewBinding implements ViewBinding {
  /**
   * Returned by getRoot and also exposed as previewBackground.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView exitIv;

  @NonNull
  public final ConstraintLayout exitBtn;

  @NonNull
  public final View watermarkSpace;

  @NonNull
  public final ConstraintLayout bottomPanel;

  @NonNull
  public final AppCompatImageView saveIv;

  @NonNull
  public final ConstraintLayout saveBtn;

  /**
   * A tiled-decoding image view from the subsampling-scale-image-view library, suited to large
   * stills that a plain ImageView would have to load whole.
   */
  @NonNull
  public final SubsamplingScaleImageView previewImage;

  @NonNull
  public final AppCompatImageView backIv;

  @NonNull
  public final AppCompatImageView replayVideoIv;

  @NonNull
  public final ConstraintLayout replayVideoBtn;

  @NonNull
  public final AppCompatTextView videoPlayerTipTv;

  @NonNull
  public final AppCompatImageView shareIv;

  @NonNull
  public final ConstraintLayout shareBtn;

  /**
   * videoPreview, replayVideoBtn and videoPlayerTipTv are stored, but no alias copies them.
   */
  @NonNull
  public final VideoView videoPreview;

  @NonNull
  public final AppCompatImageView watermarkBg;

  @NonNull
  public final AppCompatImageView watermarkIv;

  @NonNull
  public final RecyclerView watermarkList;

  @NonNull
  public final AppCompatImageView hideIv;

  @NonNull
  public final ConstraintLayout watermarkPanel;

  @NonNull
  public final AppCompatImageView watermarkBtn;

  /**
   * Other names its callers give the same views: the watermark panel's (PreviewAnimatorListener)
   * and the bottom panel's four tabs, exit, watermark, save and share (PreviewLayoutChangeListener).
   */
  @NonNull
  public final AppCompatImageView waterMarkRecyclerviewPreview;

  /**
   * Same object as hideIv.
   */
  @NonNull
  public final AppCompatImageView waterMarkCancelImg;

  /**
   * Same object as watermarkIv, which ivWatermark also names.
   */
  @NonNull
  public final AppCompatImageView waterMarkImg;

  /**
   * Same object as watermarkPanel.
   */
  @NonNull
  public final ConstraintLayout waterMarkRecyclerviewLayout;

  /**
   * Same object as bottomPanel, as is bottomBar.
   */
  @NonNull
  public final ConstraintLayout previewCenterLayout;

  /**
   * The root itself, so hiding or restyling it affects the whole preview.
   */
  @NonNull
  public final ConstraintLayout previewBackground;

  @NonNull
  public final ConstraintLayout tabOneView;

  @NonNull
  public final AppCompatImageView tabOneIcon;

  /**
   * Holds watermarkBtn, and tabTwoIcon holds it too, so the second tab's container and icon are
   * one view.
   */
  @NonNull
  public final AppCompatImageView tabTwoView;

  @NonNull
  public final AppCompatImageView tabTwoIcon;

  @NonNull
  public final ConstraintLayout tabThreeView;

  @NonNull
  public final AppCompatImageView tabThreeIcon;

  @NonNull
  public final ConstraintLayout tabFourView;

  @NonNull
  public final AppCompatImageView tabFourIcon;

  /**
   * The names WatermarkAdapter and O0_2 give the bars that the watermark must stay between (the
   * back button tops the screen), the watermark over the shot and its preview in the panel.
   */
  @NonNull
  public final ConstraintLayout bottomBar;

  /**
   * Holds backIv, the back image, rather than a bar layout.
   */
  @NonNull
  public final AppCompatImageView titleBar;

  @NonNull
  public final AppCompatImageView ivWatermark;

  /**
   * Same object as watermarkBg and waterMarkRecyclerviewPreview.
   */
  @NonNull
  public final AppCompatImageView ivWatermarkPreview;

  /**
   * Parameters are positional and many share a type, such as the AppCompatImageView and
   * ConstraintLayout ones, so swapping two at the call site compiles but binds the wrong views.
   */
  public PreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView exitIv,
      @NonNull ConstraintLayout exitBtn,
      @NonNull View watermarkSpace,
      @NonNull ConstraintLayout bottomPanel,
      @NonNull AppCompatImageView saveIv,
      @NonNull ConstraintLayout saveBtn,
      @NonNull SubsamplingScaleImageView previewImage,
      @NonNull AppCompatImageView backIv,
      @NonNull AppCompatImageView replayVideoIv,
      @NonNull ConstraintLayout replayVideoBtn,
      @NonNull AppCompatTextView videoPlayerTipTv,
      @NonNull AppCompatImageView shareIv,
      @NonNull ConstraintLayout shareBtn,
      @NonNull VideoView videoPreview,
      @NonNull AppCompatImageView watermarkBg,
      @NonNull AppCompatImageView watermarkIv,
      @NonNull RecyclerView watermarkList,
      @NonNull AppCompatImageView hideIv,
      @NonNull ConstraintLayout watermarkPanel,
      @NonNull AppCompatImageView watermarkBtn) {
    this.rootView = rootView;
    this.exitIv = exitIv;
    this.exitBtn = exitBtn;
    this.watermarkSpace = watermarkSpace;
    this.bottomPanel = bottomPanel;
    this.saveIv = saveIv;
    this.saveBtn = saveBtn;
    this.previewImage = previewImage;
    this.backIv = backIv;
    this.replayVideoIv = replayVideoIv;
    this.replayVideoBtn = replayVideoBtn;
    this.videoPlayerTipTv = videoPlayerTipTv;
    this.shareIv = shareIv;
    this.shareBtn = shareBtn;
    this.videoPreview = videoPreview;
    this.watermarkBg = watermarkBg;
    this.watermarkIv = watermarkIv;
    this.watermarkList = watermarkList;
    this.hideIv = hideIv;
    this.watermarkPanel = watermarkPanel;
    this.watermarkBtn = watermarkBtn;
    // Aliases are assigned only after the base fields and only from constructor arguments, so each
    // is the identical object and no lookup can fail here.
    this.waterMarkRecyclerviewPreview = watermarkBg;
    this.waterMarkCancelImg = hideIv;
    this.waterMarkImg = watermarkIv;
    this.waterMarkRecyclerviewLayout = watermarkPanel;
    this.previewCenterLayout = bottomPanel;
    // previewBackground is the root view, not a child.
    this.previewBackground = rootView;
    this.tabOneView = exitBtn;
    this.tabOneIcon = exitIv;
    this.tabTwoView = watermarkBtn;
    this.tabTwoIcon = watermarkBtn;
    this.tabThreeView = saveBtn;
    this.tabThreeIcon = saveIv;
    this.tabFourView = shareBtn;
    this.tabFourIcon = shareIv;
    this.bottomBar = bottomPanel;
    this.titleBar = backIv;
    this.ivWatermark = watermarkIv;
    // ivWatermarkPreview repeats the watermarkBg alias already set above.
    this.ivWatermarkPreview = watermarkBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
