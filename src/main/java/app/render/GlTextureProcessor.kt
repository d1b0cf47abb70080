/*
 * Draws or forwards each queued GL texture as an output frame, in one of two modes chosen by the
 * constructor. In mode 0, frames are copied with a shader into framebuffer-backed textures taken
 * from a pool. The pool's c and x deques act as free and in-use queues and track which textures
 * are out. When the host fragment enables effects, the input texture is first run through the
 * object in config. In mode 1, a matrix processor is built on the first frame and the input
 * texture itself is handed on as output. Readiness for more input is signalled through
 * inputListener as textures come back, and GL errors go to executor.
 */
package app.render

import android.content.Context
import android.opengl.EGL14
import android.opengl.GLES20
import androidx.media3.common.C
import androidx.media3.common.GlObjectsProvider
import androidx.media3.common.GlTextureInfo
import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.common.ColorInfo as g_2
import androidx.media3.exoplayer.TaskRunnable
import app.render.TexturePool as d_2
import app.events2.MultiListener
import com.fenvaro.camera.makeup.cam.editor.VideoEditFragment
import com.faceunity.core.faceunity.i_2
import androidx.media3.common.util.GlProgram as PE
import com.google.android.gms.internal.consent_sdk.MakeupBeautyItemsLoader
import androidx.media3.common.DebugViewProvider
import com.google.android.material.search.AppInitManager
import com.google.common.collect.ImmutableList
import com.google.common.collect.Iterables
import com.google.common.util.concurrent.MoreExecutors
import effect.ErrorCallback
import effect.FrameErrorListener
import effect.FrameInputListener
import effect.FrameOutputListener
import effect.FrameProcessor
import effect.MatrixProcessor
import effect.ResizeTransformation
import entity.InputTexture
import entity.OutputTexture
import entity.RenderInput
import enums.CameraFacing
import enums.ExternalInputType
import enums.InputTextureType
import enums.TransformMatrix
import frames.OutputCallback
import gl.GlException
import androidx.media3.common.util.GlUtil as GlUtils
import gl.Size
import listeners.DefaultListener
import tasks.ErrorTask
import java.io.IOException
import java.util.ArrayDeque
import java.util.concurrent.Executor

class GlTextureProcessor : FrameProcessor {
    /**
     * In mode 0 this holds the MultiListener, read for the effect flag on every frame. In mode 1
     * it holds the Context, cast back when the matrix processor is built.
     */
    var host: Any? = null
    /**
     * In mode 0 this is the GlProgram with the copy shader. In mode 1 it holds the
     * DebugViewProvider argument.
     */
    var program: Any? = null
    /**
     * In mode 0 this holds the value from i_2.h_2.b(), used per frame and on release. In mode 1 it
     * holds the colour info given to the matrix processor.
     */
    var config: Any? = null
    // Fields: GlShaderProgram's listener setters take the properties' JVM setter names.
    @JvmField
    var inputListener: FrameInputListener? = null
    @JvmField
    var outputListener: FrameOutputListener? = null
    var eventListener: FrameErrorListener? = null
    var executor: Executor = MoreExecutors.directExecutor()
    /**
     * In mode 0 this is the texture pool created by the constructor. In mode 1 it stays null until
     * configureSize builds the MatrixProcessor, which is why release and flush use nullable casts
     * there.
     */
    var processor: Any? = null
    /**
     * In mode 0 this is the RenderInput carrying render settings and the per-frame input texture.
     * In mode 1 it is set to the default EGL display on the first configureSize.
     */
    var frameState: Any? = null
    /**
     * Holds the last configured frame size. Both constructors set -1, the same value as
     * C.LENGTH_UNSET, so configureSize treats the size as unset.
     */
    var width = C.LENGTH_UNSET
    var height = C.LENGTH_UNSET
    /**
     * Set to 0 by the MultiListener constructor and to 1 by the other constructor; most overrides
     * branch on it.
     */
    var variant = 0

    @Throws(VideoFrameProcessingException::class)
    constructor(context: Context, callback: MultiListener) {
        variant = 0
        host = callback
        processor = d_2(20)
        inputListener = object : FrameInputListener {}
        outputListener = object : FrameOutputListener {}
        eventListener = DefaultListener(5)
        executor = MoreExecutors.directExecutor()
        width = -1
        height = -1
        config = i_2.h_2.b()
        frameState = RenderInput(width, height)
        try {
            program = PE(
                context,
                /* vertexShaderFilePath= */ "shaders/vertex_shader_transformation_es2.glsl",
                /* fragmentShaderFilePath= */ "shaders/fragment_shader_copy_es2.glsl")
        } catch (e: IOException) {
            // Failing to load or compile either shader asset aborts construction with a
            // VideoFrameProcessingException.
            throw VideoFrameProcessingException(e)
        } catch (e: GlException) {
            throw VideoFrameProcessingException(e)
        }

        (program as PE).setBufferAttribute("aFramePosition", GlUtils.getNormalizedCoordinateBounds(), GlUtils.HOMOGENEOUS_COORDINATE_VECTOR_SIZE)
        // Both matrices share the same identity matrix instance.
        val identity = GlUtils.create4x4IdentityMatrix()
        (program as PE).setFloatsUniform("uTransformationMatrix", identity)
        (program as PE).setFloatsUniform("uTexTransformationMatrix", identity)
    }

    /**
     * The mode 1 constructor creates no shader program or pool; the matrix processor is created
     * later, when the first frame is queued.
     */
    constructor(
        context: Context,
        debugPreviewGlProgram: DebugViewProvider,
        debugPreviewGlObjectsProvider: g_2,
    ) {
        variant = 1
        width = -1
        height = -1
        host = context
        program = debugPreviewGlProgram
        config = debugPreviewGlObjectsProvider
        inputListener = object : FrameInputListener {}
        outputListener = object : FrameOutputListener {}
        eventListener = DefaultListener(16)
        executor = MoreExecutors.directExecutor()
    }

    @Throws(VideoFrameProcessingException::class)
    override fun release() {
        // Mode 1 releases the matrix processor, if one was built, and then raises any pending GL
        // error. Mode 0 calls w0 on the pool, deletes the shader program and then calls d() on
        // config.
        when(variant){
            1->{
                (processor as MatrixProcessor?)?.release()
                try {
                    GlUtils.checkGlError()
                } catch (e: GlException) {
                    throw VideoFrameProcessingException(e)
                }
            }
            else->{
                try {
                    (processor as d_2).w0()
                    (program as PE).delete()
                } catch (e: GlException) {
                    throw VideoFrameProcessingException(e)
                }
                (config as i_2).d()
            }
        }

    }

    override fun setErrorListener(
        executor: Executor,
        listener: ErrorCallback
    ) {
        // Both branches store the same pair; only the order of the assignments differs.
        when(variant){
            1->{
                this.eventListener = listener
                this.executor = executor
            }
            else->{
                this.executor = executor
                this.eventListener = listener
            }
        }

    }

    override fun setOutputListener(listener: OutputCallback) {
        outputListener = listener
    }

    /**
     * Frames are drawn or forwarded synchronously inside queueInputFrame, so no work is pending
     * and end of stream passes straight to the output listener.
     */
    override fun signalEndOfCurrentInputStream() {
        outputListener?.onCurrentOutputStreamEnded()
    }

    override fun setInputListener(listener: FrameInputListener) {
        when(variant){
            1->{
                inputListener = listener
                // Mode 1 keeps no texture queue, so it gives one ready signal here; further
                // signals come from releaseOutputFrame and flush.
                listener.onReadyToAcceptInputFrame()
            }
            else->{
                inputListener = listener
                val processor = (processor as d_2)
                // One slot before the pool is configured, otherwise one per free texture.
                val v = if (!Iterables.concat(processor.c as ArrayDeque<*>, processor.x as ArrayDeque<*>)
                        .iterator().hasNext()) 1 else (processor.c as ArrayDeque<*>).size
                // For example, three free textures and one in use give three ready signals. A pool
                // with no textures gives one signal, so the first frame can arrive and trigger
                // allocation.
                for(i in 0 until v){
                    listener.onReadyToAcceptInputFrame()
                }
            }
        }
    }

    override fun queueInputFrame(
        format: GlObjectsProvider,
        frame: GlTextureInfo,
        shouldOverwrite: Long
    ) {
        when(variant){
            1->{
                try {
                    // This fixes the size from the first frame and builds the matrix processor
                    // once; later frame sizes do not change either.
                    configureSize(frame.width, frame.height)
                } catch (e: VideoFrameProcessingException) {
                    // The error goes to executor together with the frame's shouldOverwrite value,
                    // and the frame is not forwarded.
                    executor.execute(ErrorTask(this, e, shouldOverwrite, 1))
                    return
                } catch (e: GlException) {
                    executor.execute(ErrorTask(this, e, shouldOverwrite, 1))
                    return
                }
                // The input texture itself is the output; releaseOutputFrame hands it back as processed.
                outputListener?.onOutputFrameAvailable(frame, shouldOverwrite)
            }
            else->{
                try {
                    val processor = (processor as d_2)
                    val fromHeight = frame.height
                    val fromWidth = frame.width
                    // Reconfigures only on a size change or while the pool has no textures. For
                    // example, 1920x1080 followed by 1280x720 takes this path, while a second
                    // 1280x720 frame skips it and reuses frameState.
                    if (width != fromWidth || height != fromHeight
                        || !Iterables.concat(processor.c as ArrayDeque<*>, processor.x as ArrayDeque<*>)
                            .iterator().hasNext()) {
                        width = fromWidth
                        height = fromHeight
                        val size = Size(fromWidth, fromHeight)
                        val poolWidth = size.width
                        val poolHeight = size.height
                        val free = processor.c as ArrayDeque<*>
                        val inUse = processor.x as ArrayDeque<*>
                        // An empty pool gets v0 for the new size. Otherwise the first texture's
                        // size is compared, and on a mismatch w0 runs before v0.
                        if (!Iterables.concat(free, inUse).iterator().hasNext()) {
                            processor.v0(format, poolWidth, poolHeight)
                        } else {
                            val first = Iterables.concat(free, inUse).iterator().next() as GlTextureInfo
                            if (first.width != poolWidth || first.height != poolHeight) {
                                processor.w0()
                                processor.v0(format, poolWidth, poolHeight)
                            }
                        }
                        // Render settings are fixed per frame size; on each frame only the texture
                        // field of frameState is replaced.
                        val debugState = RenderInput(width, height)
                        val renderConfig = debugState.renderConfig
                        renderConfig.externalInputType = ExternalInputType.EXTERNAL_INPUT_TYPE_IMAGE
                        renderConfig.cameraFacing = CameraFacing.CAMERA_BACK
                        val inputMatrix = TransformMatrix.CCROT0
                        renderConfig.applyInputMatrix(inputMatrix)
                        renderConfig.inputTextureMatrix = inputMatrix
                        renderConfig.outputMatrix = TransformMatrix.CCROT0_FLIPVERTICAL
                        renderConfig.outputMatrixEnabled = true
                        this.frameState = debugState
                    }
                    // The flag is read on every frame, so a change takes effect with the next
                    // queued frame. The host's fragment must be a VideoEditFragment, or the cast
                    // throws ClassCastException, which the GlException handler does not catch.
                    val effectEnabled = ((host as MultiListener).fragment as VideoEditFragment).effectEnabled
                    var effectTextureId = frame.texId
                    if (effectEnabled) {
                        (frameState as RenderInput).texture =
                            InputTexture(InputTextureType.FU_ADM_FLAG_COMMON_TEXTURE, effectTextureId)
                        // If the call yields no OutputTexture, the original input texture is drawn
                        // instead.
                        val output = (config as i_2).e(frameState as RenderInput).x as OutputTexture?
                        if (output != null) {
                            effectTextureId = output.texId
                        }
                    }
                    val free = processor.c as ArrayDeque<GlTextureInfo>
                    // This IllegalStateException is not a GlException, so the catch below does not
                    // handle it and it reaches the caller.
                    if (free.isEmpty()) {
                        throw IllegalStateException("Textures are all in use. Please release in-use textures before calling useTexture.")
                    }
                    // The texture moves to the in-use queue before drawing. It returns to the free
                    // queue only through releaseOutputFrame or flush.
                    val bpf = free.remove()
                    (processor.x as ArrayDeque<GlTextureInfo>).add(bpf)
                    // Drawing goes into the pooled texture's framebuffer at that texture's own
                    // size, and the buffer is cleared first so no earlier frame remains.
                    GlUtils.focusFramebufferUsingCurrentContext(bpf.fboId, bpf.width, bpf.height)
                    GlUtils.clearFocusedBuffers()
                    (program as PE?)?.let {
                        it.use()
                        // Binds the source texture, either the effect output or the original, to
                        // texture unit 0.
                        it.setSamplerTexIdUniform("uTexSampler", effectTextureId, 0)
                        it.bindAttributesAndUniforms()
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
                    }
                    GlUtils.checkGlError()
                    // The input is reported as consumed before the output is announced, because
                    // drawing has already finished reading from it.
                    inputListener?.onInputFrameProcessed(frame)
                    outputListener?.onOutputFrameAvailable(bpf, shouldOverwrite)
                } catch (e: GlException) {
                    // On a GL failure, neither listener is called, and a texture already moved to
                    // the in-use queue stays there until flush.
                    executor.execute(TaskRunnable(29, this, e))
                }
            }
        }
    }

    /**
     * Runs on every mode 1 frame, but after the first call it does nothing more. Width and height
     * are kept once set, and the matrix processor is created only while processor is null.
     */
    fun configureSize(width: Int, height: Int){
        if (this.frameState == null) {
            this.frameState = GlUtils.getDefaultEglDisplay()
        }
        EGL14.eglGetCurrentContext()

        if (this.width == C.LENGTH_UNSET || this.height == C.LENGTH_UNSET) {
            this.width = width
            this.height = height
        }
        if (processor == null) {
            val colorConfig = config as g_2
            // Resizes to the stored size with scale-to-fit layout. The last argument is 2 when the
            // colour transfer equals 1, otherwise 0.
            processor = MatrixProcessor.createApplyingOetf(
                /* context= */ host as Context,
                ImmutableList.of<androidx.media3.effect.GlMatrixTransformation>(
                    ResizeTransformation.createForWidthAndHeight(
                        this.width,
                        this.height, ResizeTransformation.LAYOUT_SCALE_TO_FIT
                    )
                ),
                ImmutableList.of(),
                colorConfig,
                if (colorConfig.colorTransfer == 1) 2 else 0
            )
        }
    }

    override fun flush() {
        when(variant){
            1->{
                (processor as MatrixProcessor?)?.flush()
                val listener = this.inputListener
                listener?.onFlush()
                listener?.onReadyToAcceptInputFrame()
            }
            else->{
                val processor = (processor as d_2)
                val free = processor.c as ArrayDeque<GlTextureInfo>
                val inUse = processor.x as ArrayDeque<GlTextureInfo>
                // Every in-use texture returns to the free queue, so outputs not yet released
                // become reusable; for example, 2 free and 3 in use become 5 free.
                free.addAll(inUse)
                inUse.clear()
                val listener = this.inputListener
                listener?.onFlush()
                // Only one ready signal follows, even when several textures were freed.
                listener?.onReadyToAcceptInputFrame()
            }
        }

    }

    override fun releaseOutputFrame(frame: GlTextureInfo) {
        when(variant){
            1->{
                // Mode 1 sent the input texture itself as output, so releasing it completes that
                // input frame and opens one input slot.
                inputListener?.onInputFrameProcessed(frame)
                inputListener?.onReadyToAcceptInputFrame()
            }
            else->{
                val processor = (processor as d_2)
                val inUse = processor.x as ArrayDeque<GlTextureInfo>
                // Frames not in the in-use queue, including a second release of the same texture,
                // are ignored and send no ready signal.
                if (inUse.contains(frame)) {
                    check(inUse.contains(frame))
                    inUse.remove(frame)
                    (processor.c as ArrayDeque<GlTextureInfo>).add(frame)
                    this.inputListener?.onReadyToAcceptInputFrame()
                }

            }
        }

    }
}
