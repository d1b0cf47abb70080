/*
 * Shows the shared GalleryVideoPlayer's output on this TextureView and drives it by messages. On
 * construction the view finds the LifecycleOwner behind its context and registers the player with
 * it. startPlayback copies the source and listeners onto the player and queues set-source,
 * surface, prepare and play in that order. The Surface is built and released by the texture
 * callbacks and sent to the player whenever the texture becomes available. onPrepared stores the
 * video size so onMeasure can keep the aspect ratio, then passes the event to the caller's
 * listener.
 */
package com.fenvaro.photos.gallery.simple.widget.video

import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import androidx.lifecycle.LifecycleOwner
import app.input.SwitchRunnable
import app.player.EventListener
import app.player.GalleryTask
import app.player.GalleryVideoPlayer
import app.player.PlayerCallback
import app.player.PlayerErrorListener

/**
 * The gallery detail's video: shows the shared GalleryVideoPlayer on its texture. The player follows
 * the activity's lifecycle; commands go to the player's thread, listeners answer on the main one.
 */
class GalleryVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs), TextureView.SurfaceTextureListener, PlayerErrorListener,
    MediaPlayer.OnPreparedListener {
    @JvmField
    var mErrorDialog: AlertDialog? = null
    var player: GalleryVideoPlayer? = null
    /** Where work for the view is posted: the main thread. */
    val uiHandler = Handler(Looper.getMainLooper())
    var videoUri: Uri? = null
    var isSimpleMode = false
    @JvmField
    var mLayoutChangedListener: PlayerCallback? = null
    private var surface: Surface? = null
    private var videoWidth = 0
    private var videoHeight = 0
    private var preparedListener: MediaPlayer.OnPreparedListener? = null
    private var completionListener: MediaPlayer.OnCompletionListener? = null
    private var infoListener: MediaPlayer.OnInfoListener? = null
    private var progressListener: EventListener? = null

    init {
        surfaceTextureListener = this
        var owner: Context? = context
        // Unwraps ContextWrapper base contexts until a LifecycleOwner appears; if none is found,
        // player stays null and every playback method returns without doing anything.
        while (owner !is LifecycleOwner && owner is ContextWrapper) owner = owner.baseContext
        if (owner is LifecycleOwner) {
            player = GalleryVideoPlayer.sLock.getInstance(context.applicationContext)
            owner.lifecycle.addObserver(player!!)
        }
    }

    fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener?) { preparedListener = listener }

    fun setOnCompletionListener(listener: MediaPlayer.OnCompletionListener?) { completionListener = listener }

    fun setOnInfoListener(listener: MediaPlayer.OnInfoListener?) { infoListener = listener }

    fun setOnProgressListener(listener: EventListener?) { progressListener = listener }

    fun setMLayoutChangedListener(listener: PlayerCallback?) { mLayoutChangedListener = listener }

    /** Hands this view's source, surface and listeners to the player, then prepares and plays. */
    fun startPlayback() {
        val p = player ?: return
        p.sourceUri = videoUri ?: return
        // The view itself is the prepared and error listener, so it can record the video size and
        // post the error task; the caller's prepared listener is called from onPrepared.
        p.preparedListener = this
        p.completionListener = completionListener
        p.errorListener = this
        p.seekListener = progressListener
        p.mMediaPlayer.setOnInfoListener(infoListener)
        p.mPlayerHandler.sendEmptyMessage(GalleryVideoPlayer.MSG_SET_DATA_SOURCE)
        // The surface is queued only if the texture already exists; otherwise
        // onSurfaceTextureAvailable sends it once the texture is ready.
        surface?.let { p.mPlayerHandler.obtainMessage(GalleryVideoPlayer.MSG_SURFACE_UPDATE, it).sendToTarget() }
        // Prepare and play are queued after the source and surface, so the player's thread handles
        // them in that order.
        p.mPlayerHandler.sendEmptyMessage(GalleryVideoPlayer.MSG_PREPARE)
        p.mPlayerHandler.sendEmptyMessage(GalleryVideoPlayer.MSG_PLAY)
        keepScreenOn = true
    }

    fun pausePlayback() {
        player?.mPlayerHandler?.sendEmptyMessage(GalleryVideoPlayer.MSG_PAUSE)
    }

    fun stopPlayback() {
        // Unlike the other commands, the reset is called directly on this thread rather than
        // queued to the player's handler.
        player?.resetPlayer()
        keepScreenOn = false
    }

    /** Plays the video over and over while loop is on (the viewer loops it while a page is dragged). */
    fun setLoop(loop: Boolean) {
        val p = player ?: return
        p.looping = loop
        p.mPlayerHandler.sendEmptyMessage(GalleryVideoPlayer.MSG_LOOPING_UPDATE)
    }

    /** progress is a fraction of the duration. */
    fun seekToProgress(progress: Float) {
        // The fraction travels as the message's obj, so it arrives boxed as a Float.
        player?.mPlayerHandler?.obtainMessage(GalleryVideoPlayer.MSG_SEEK, progress)?.sendToTarget()
    }

    override fun onPrepared(mp: MediaPlayer) {
        videoWidth = mp.videoWidth
        videoHeight = mp.videoHeight
        post(SwitchRunnable(target = this, kind = 2))
        preparedListener?.onPrepared(mp)
    }

    override fun onError(player: MediaPlayer, what: Int, extra: Int) {
        // Only extra is handed to GalleryTask; the what code is not passed on.
        post(GalleryTask(this, extra, context, 0))
    }

    /** Keeps the video's aspect ratio inside the space given. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = getDefaultSize(videoWidth, widthMeasureSpec)
        var height = getDefaultSize(videoHeight, heightMeasureSpec)
        // Until onPrepared runs both sizes are 0, so the default measured size is kept.
        if (videoWidth > 0 && videoHeight > 0) {
            // Compares aspect ratios by cross-multiplying. For example, a 1920x1080 video in a
            // 1080x1920 space gives 1920*1920 > 1080*1080, so height becomes 1080*1080/1920 = 607
            // (integer division).
            if (videoWidth * height > width * videoHeight) height = width * videoHeight / videoWidth
            else width = height * videoWidth / videoHeight
        }
        setMeasuredDimension(width, height)
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(texture)
        player?.mPlayerHandler?.obtainMessage(GalleryVideoPlayer.MSG_SURFACE_UPDATE, surface)?.sendToTarget()
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    /**
     * Returning true lets TextureView release the SurfaceTexture; nulling surface stops
     * startPlayback from sending a released one.
     */
    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
}
