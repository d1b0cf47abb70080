/*
 * Swaps the view shown during a shared-element transition for the real viewer once the transition
 * ends. Which screen host is taken to be depends on mode: 0 is a zoom-image screen, 1 is a gallery
 * detail fragment, and any other value is a large preview screen. Only onTransitionEnd does any
 * work; the start, cancel, pause and resume callbacks are empty.
 */
package app.events2

import android.animation.ValueAnimator
import android.transition.Transition
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.dispatch.FilterItemBinding
import app.view.AnimationUpdater
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.DetailActionRunnable
import com.fenvaro.photos.gallery.simple.ui.detail.DetailItemFragment
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.faceunity.fu_ui.view.LargePreviewActivity

/**
 * host is cast to whichever type mode selects, and the cast happens only when the transition ends,
 * so a host of another type throws at that point.
 */
class DetailTransitionListener(val host: Any?, val mode: Int) : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionEnd(transition: Transition) {
        when (mode) {
            0 -> {
                val activity: ZoomImageActivity = host as ZoomImageActivity
                // GONE also frees the layout space of the view used for the animation, and then
                // the zoomable view takes its place.
                activity.transitionImageView.setVisibility(View.GONE)
                activity.zoomImageView.setVisibility(View.VISIBLE)
            }
            1 -> {
                val baseDetailFragment: BaseDetailFragment = host as BaseDetailFragment
                val detailItemFragment: DetailItemFragment? = baseDetailFragment.currentFragment
                // The delayed action runs only for image items. It is posted on the page's image
                // view with a 500 ms delay, so it runs after this callback returns.
                if (detailItemFragment != null && detailItemFragment.mediaItem is ImageItem) {
                    val imageView: View = detailItemFragment.mImageView
                    imageView.postDelayed(DetailActionRunnable(detailItemFragment, 0), 500)
                }
                // With the shared transition, the detail container and, when present, the extra
                // layout each get their own 300 ms animator from 0 to 1. Each frame goes to an
                // AnimationUpdater, and the two animators run side by side.
                if (baseDetailFragment.shouldUseSharedTransition()) {
                    val viewGroup: ViewGroup = baseDetailFragment.getDetailContainer()
                    val ofFloat: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
                    ofFloat.setDuration(300)
                    ofFloat.addUpdateListener(AnimationUpdater(viewGroup, 6))
                    ofFloat.start()
                    val viewGroup2: ViewGroup? = baseDetailFragment.getExtraLayout()
                    if (viewGroup2 != null) {
                        val ofFloat2: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
                        ofFloat2.setDuration(300)
                        ofFloat2.addUpdateListener(AnimationUpdater(viewGroup2, 6))
                        ofFloat2.start()
                    }
                }
            }
            else -> {
                val largePreviewActivity: LargePreviewActivity = host as LargePreviewActivity
                // The preview image is hidden in both branches below. editType 0 loads the file
                // into the zoomable view, and any other type switches to video.
                val binding: FilterItemBinding = largePreviewActivity.binding
                (binding.previewImageView as ImageView).setVisibility(View.GONE)
                if (largePreviewActivity.editType == 0) {
                    val path: String? = largePreviewActivity.path
                    // With a null path nothing is loaded, and max scale 6 is set only together
                    // with an image.
                    if (path != null) {
                        (binding.scaleImageView as SubsamplingScaleImageView).setImage(ImageSource.uri(path))
                        (binding.scaleImageView as SubsamplingScaleImageView).setMaxScale(6.0f)
                    }
                } else {
                    (binding.scaleImageView as SubsamplingScaleImageView).setVisibility(View.GONE)
                    (binding.videoContainer as ConstraintLayout).setVisibility(View.VISIBLE)
                    (binding.videoView as VideoView).setVisibility(View.VISIBLE)
                    (binding.playButton as AppCompatImageView).setVisibility(View.INVISIBLE)
                    val path2: String? = largePreviewActivity.path
                    if (path2 != null) {
                        // transitionStarted is set only when there is a path to play, just before
                        // playback starts. The play button above is INVISIBLE rather than GONE, so
                        // it keeps its layout space.
                        largePreviewActivity.transitionStarted = true
                        (binding.videoView as VideoView).setVideoPath(path2)
                        (binding.videoView as VideoView).start()
                    }
                }
            }
        }
    }

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
