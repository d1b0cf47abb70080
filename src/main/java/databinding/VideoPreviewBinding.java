/*
 * Holds the video_preview layout's FrameLayout root and its eight child views as fields, so
 * callers reach them without looking each one up. inflate inflates the layout, adds it to the
 * parent only when asked, and passes the root to bind. bind looks up each child by id in a fixed
 * order and stops at the first one that is absent, throwing with that view's resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvaro.camera.makeup.cam.R;

/**
 * Views of the saved-media preview (layout video_preview). bind builds this only when all eight
 * views are found.
 */
public final class VideoPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout closeLayout;

  @NonNull
  public final LinearLayout deleteLayout;

  @NonNull
  public final ImageView previewThumbnail;

  @NonNull
  public final VideoView previewVideoView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView videoPlayBtn;

  /**
   * Private, so instances come only from bind, after every lookup has returned a view.
   */
  private VideoPreviewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout closeLayout,
      @NonNull LinearLayout deleteLayout, @NonNull ImageView previewThumbnail,
      @NonNull VideoView previewVideoView, @NonNull ProgressBar progressBar,
      @NonNull TextView shareButton, @NonNull Toolbar toolbar, @NonNull ImageView videoPlayBtn) {
    this.rootView = rootView;
    this.closeLayout = closeLayout;
    this.deleteLayout = deleteLayout;
    this.previewThumbnail = previewThumbnail;
    this.previewVideoView = previewVideoView;
    this.progressBar = progressBar;
    this.shareButton = shareButton;
    this.toolbar = toolbar;
    this.videoPlayBtn = videoPlayBtn;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, because bind has already cast the root.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the inflated root the parent's layout params but
    // keeps it detached, so the returned view is the layout's own root and not the parent. Calling
    // with attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.video_preview, parent, false);
    if (attachToParent) {
      // Attaching here rather than in inflate means bind always receives the layout's root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPreviewBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id that was not found and the throw
    // can name it.
    int id;
    // A labelled block: any failed lookup breaks straight to the throw and skips the constructor.
    // Views are checked in the order listed, so only the first missing one is reported.
    missingId: {
      id = R.id.close_layout;
      LinearLayout closeLayout = ViewBindings.findChildViewById(rootView, id);
      if (closeLayout == null) {
        break missingId;
      }

      id = R.id.delete_layout;
      LinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.preview_thumbnail;
      ImageView previewThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (previewThumbnail == null) {
        break missingId;
      }

      id = R.id.preview_video_view;
      VideoView previewVideoView = ViewBindings.findChildViewById(rootView, id);
      if (previewVideoView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.share_button;
      TextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_play_btn;
      ImageView videoPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayBtn == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast assumes the root is a FrameLayout;
      // a root of another type throws ClassCastException here.
      return new VideoPreviewBinding((FrameLayout) rootView, closeLayout, deleteLayout,
          previewThumbnail, previewVideoView, progressBar, shareButton, toolbar, videoPlayBtn);
    }
    // getResourceName returns the full package:type/entry name. For example, if only the toolbar
    // is absent, id is still R.id.toolbar, and the message names the toolbar id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
