/*
 * Shows a saved photo or video and lets the user share it, remove the preview or finish the
 * activity. The URI and preview type travel in the arguments bundle and are read in onCreate, so
 * recreation through the empty constructor keeps them. Type 1 is treated as an image and shows
 * only a Glide thumbnail; any other type plays the URI in a VideoView wired to the listener
 * classes. A SliderViewModel shared with the activity then drives the progress bar and may pause
 * playback.
 */
package com.fenvaro.camera.makeup.cam.editor.preview

import com.fenvaro.camera.makeup.cam.R
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.fenvaro.camera.makeup.commonui.viewmodel.SliderViewModel
import databinding.VideoPreviewBinding
import kotlinx.coroutines.launch
import listener.VideoCompleteListener
import listener.VideoPreAreaListener
import androidx.core.os.BundleCompat

class VideoPreviewFragment () : Fragment(), View.OnClickListener {

  private val viewModel : SliderViewModel by activityViewModels()
  private lateinit var binding: VideoPreviewBinding
  private var imageUri: Uri? = null
  /**
   * Stays -1 until onCreate reads the argument; 1 means image, any other value is handled as
   * video.
   */
  private var previewType: Int = -1
  /**
   * Enabled from the start; back removes only this fragment from the parent manager and leaves the
   * activity open.
   */
  private val callback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      parentFragmentManager.beginTransaction().remove(this@VideoPreviewFragment).commit()
    }
  }

  /**
   * Values go into arguments rather than fields so they survive when the framework recreates the
   * fragment with the empty constructor.
   */
  constructor(savedMediaUri : Uri, previewType: Int)  : this(){
    val bundle = Bundle().apply {
      putParcelable(KEY_SAVED_URI, savedMediaUri)
      putInt(KEY_PREVIEW_TYPE, previewType)
    }
    this.arguments = bundle
  }

  /**
   * Reads the arguments, then registers the back callback with this fragment as owner, so it is
   * removed when the fragment is destroyed.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      // A missing key leaves imageUri null, which later shows only the play icon.
      imageUri = BundleCompat.getParcelable(it, KEY_SAVED_URI, Uri::class.java)
      previewType = it.getInt(KEY_PREVIEW_TYPE, -1)
    }
    (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(this, callback)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = VideoPreviewBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The toolbar's navigation icon reuses the back callback, so both routes remove the fragment
    // the same way.
    binding.toolbar.setNavigationOnClickListener { callback.handleOnBackPressed() }
    binding.shareButton.setOnClickListener(this)
    binding.deleteLayout.setOnClickListener(this)
    binding.closeLayout.setOnClickListener(this)
    binding.also {
      imageUri?.let { uri ->
        Glide.with(requireContext()).load(uri).placeholder(R.drawable.icon_play).into(it.previewThumbnail)
        // For images the video view and play button are gone, leaving only the thumbnail.
        when (previewType) {
          1 -> {
            it.previewVideoView.visibility = View.GONE
            it.videoPlayBtn.visibility = View.GONE
          }
          else -> {
            // The view is shown so its surface gets created; VideoInfoListener mode 0 hides the
            // thumbnail on the first rendered frame.
            it.previewVideoView.visibility = View.VISIBLE
            it.previewVideoView.setOnPreparedListener(VideoPreAreaListener(binding, 1))
            it.previewVideoView.setOnCompletionListener(VideoCompleteListener(binding, 1))
            it.previewVideoView.setOnErrorListener(VideoErrorListener(binding))
            it.previewVideoView.setOnInfoListener(VideoInfoListener(binding,0))
            it.previewVideoView.setVideoURI(uri)
            it.previewVideoView.start()
          }
        }
      }?: it.previewThumbnail.setImageResource(R.drawable.icon_play)
      it.videoPlayBtn.setOnClickListener { _ ->
        it.previewVideoView.start()
        it.videoPlayBtn.visibility = View.GONE
      }
    }
    // Collects only while the fragment's lifecycle is RESUMED, so states emitted during pause are
    // applied after resume.
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.previewState.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED).collect { state ->
        when {
          // showLoading takes precedence over the other flags and leaves playback untouched.
          state.showLoading -> {
            binding.progressBar.visibility = View.VISIBLE
          }
          !state.isLoading && state.hasValidImage -> {
            binding.progressBar.visibility = View.GONE
            // Pauses only when the state says playback should stop and the video really is
            // playing; otherwise the play button is hidden.
            if (!state.isVideoPlaying && binding.previewVideoView.isPlaying) {
              binding.previewVideoView.pause()
              binding.videoPlayBtn.visibility = View.VISIBLE
            } else {
              binding.videoPlayBtn.visibility = View.INVISIBLE
            }
          }
          else -> {
            binding.progressBar.visibility = View.GONE
          }
        }
      }
    }
  }

  /**
   * Stops playback and releases the player when the view is torn down, so no audio outlives the
   * screen.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    binding.previewVideoView.stopPlayback()
  }

  /**
   * Pausing shows the play button, so playback resumes by tap; nothing here restarts it on resume.
   */
  override fun onPause() {
    super.onPause()
    if (binding.previewVideoView.isPlaying) {
      binding.previewVideoView.pause()
      binding.videoPlayBtn.visibility = View.VISIBLE
    }
  }

  override fun onClick(view: View) {
    when (view.id) {
      R.id.delete_layout -> {
        // commitAllowingStateLoss lets delete remove the preview even after state is saved, where
        // plain commit would throw.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
      }
      R.id.close_layout -> {
        // Close finishes the whole host activity, not just this preview.
        activity?.finish()
      }
      R.id.share_button -> {
        imageUri?.let { uri ->
          val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, uri)
            // MIME type follows previewType: 1 shares as an image, any other value as a video.
            type = if (previewType == 1) {
              "image/*"
            } else {
              "video/*"
            }
          }
          context?.startActivity(Intent.createChooser(sendIntent, resources.getString(R.string.common_ui_share)))
        }
      }
    }
  }

  companion object {
    private const val KEY_SAVED_URI = "key_saved_uri"
    private const val KEY_PREVIEW_TYPE = "key_preview_type"
  }
}
