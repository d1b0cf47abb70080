/*
 * Stand-in for the device's video hardware that media3's Transformer drives: its MediaCodec decoders
 * and encoders and its EGL frame processor (DefaultVideoFrameProcessor), none of which Robolectric
 * has. The video editor's export hands it to its Transformer.Builder as the asset loader's decoder
 * factory, the video frame processor factory and the encoder factory. It codes nothing: its decoder
 * hands each coded sample of the input on as the decoded frame, its frame processor passes the frames
 * on unchanged (no GL here, so the effects draw nothing, as the renderer stand-in's frames pass
 * through), and its encoder writes each frame back out as a sample, in the input's own codec: so the
 * export asks for AVC and falls back to that codec (Transformer.Listener.onFallbackApplied), and the
 * file written holds the input's samples, times and key frames. Audio is not coded here.
 */
package stubs.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.metrics.LogSessionId;
import android.view.Surface;
import androidx.media3.common.ColorInfo;
import androidx.media3.common.DebugViewProvider;
import androidx.media3.common.Effect;
import androidx.media3.common.Format;
import androidx.media3.common.OnInputFrameProcessedListener;
import androidx.media3.common.SurfaceInfo;
import androidx.media3.common.VideoFrameProcessor;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.TimestampIterator;
import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.transformer.AssetLoader;
import androidx.media3.transformer.Codec;
import androidx.media3.transformer.DefaultAssetLoaderFactory;
import androidx.media3.transformer.ExportException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class DeviceVideo implements Codec.DecoderFactory, Codec.EncoderFactory, VideoFrameProcessor.Factory {
    /** The media3 asset loader (its extractors are the library's own) on this device's decoders. */
    public final AssetLoader.Factory assetLoaders;
    /** The coded format of the frames in flight, which the encoder writes back. */
    private volatile Format codedFormat;

    public DeviceVideo(Context context) {
        assetLoaders = new DefaultAssetLoaderFactory(context, this, Clock.DEFAULT, null);
    }

    /** A frame: its sample bytes and their time and flags. */
    private static final class Frame {
        final ByteBuffer data;
        final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        Frame(ByteBuffer data, long timeUs, int flags) {
            this.data = data;
            info.set(0, data.remaining(), timeUs, flags);
        }
    }

    /** A surface that hands the frames rendered onto it to its owner. */
    private static final class FrameSurface extends Surface {
        final Consumer<Frame> owner;

        FrameSurface(Consumer<Frame> owner) {
            super(new SurfaceTexture(0));
            this.owner = owner;
        }
    }

    @Override
    public Codec createForAudioDecoding(Format format, LogSessionId logSessionId) throws ExportException {
        throw ExportException.createForUnexpected(new UnsupportedOperationException("No audio decoder: " + format.sampleMimeType));
    }

    @Override
    public Codec createForVideoDecoding(Format format, Surface outputSurface, boolean requestSdrToneMapping, LogSessionId logSessionId) {
        return new Coder(format, ((FrameSurface) outputSurface).owner);
    }

    @Override
    public Codec createForAudioEncoding(Format format, LogSessionId logSessionId) throws ExportException {
        throw ExportException.createForUnexpected(new UnsupportedOperationException("No audio encoder: " + format.sampleMimeType));
    }

    @Override
    public Codec createForVideoEncoding(Format format, LogSessionId logSessionId) {
        return new Coder(format.buildUpon().setSampleMimeType(codedFormat.sampleMimeType).build(), null);
    }

    @Override
    public VideoFrameProcessor create(Context context, DebugViewProvider debugViewProvider, ColorInfo outputColorInfo,
            boolean renderFramesAutomatically, Executor listenerExecutor, VideoFrameProcessor.Listener listener) {
        return new FrameProcessor(listenerExecutor, listener);
    }

    /** A decoder (samples in, frames rendered onto its output surface) or an encoder (frames in on its input surface, samples out). */
    private static final class Coder implements Codec {
        private final Format format;
        private final Consumer<Frame> output;
        private final FrameSurface inputSurface;
        private final Queue<Frame> frames = new ConcurrentLinkedQueue<>();
        private volatile boolean inputEnded;

        Coder(Format format, Consumer<Frame> output) {
            this.format = format;
            this.output = output;
            inputSurface = output == null ? new FrameSurface(frames::add) : null;
        }

        @Override public Format getConfigurationFormat() { return format; }
        @Override public String getName() { return "stand-in " + format.sampleMimeType; }
        @Override public Surface getInputSurface() { return inputSurface; }
        @Override public Format getInputFormat() { return format; }
        @Override public Format getOutputFormat() { return format; }
        @Override public void signalEndOfInputStream() { inputEnded = true; }
        @Override public boolean isEnded() { return inputEnded && frames.isEmpty(); }
        @Override public void release() { if (inputSurface != null) inputSurface.release(); }

        @Override
        public boolean maybeDequeueInputBuffer(DecoderInputBuffer inputBuffer) {
            if (inputEnded) return false;
            inputBuffer.data = ByteBuffer.allocate(format.maxInputSize != Format.NO_VALUE ? format.maxInputSize : 1 << 20);
            return true;
        }

        @Override
        public void queueInputBuffer(DecoderInputBuffer inputBuffer) {
            if (inputBuffer.isEndOfStream()) {
                inputEnded = true;
            } else {
                ByteBuffer sample = ByteBuffer.allocate(inputBuffer.data.remaining()).put(inputBuffer.data);
                sample.flip();
                frames.add(new Frame(sample, inputBuffer.timeUs, inputBuffer.isKeyFrame() ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0));
            }
            inputBuffer.data = null;
        }

        @Override
        public ByteBuffer getOutputBuffer() {
            Frame frame = frames.peek();
            return frame == null ? null : frame.data;
        }

        @Override
        public MediaCodec.BufferInfo getOutputBufferInfo() {
            Frame frame = frames.peek();
            return frame == null ? null : frame.info;
        }

        @Override
        public void releaseOutputBuffer(boolean render) {
            Frame frame = frames.remove();
            if (render && output != null) output.accept(frame);
        }

        @Override
        public void releaseOutputBuffer(long renderPresentationTimeUs) {
            Frame frame = frames.remove();
            output.accept(new Frame(frame.data, renderPresentationTimeUs, frame.info.flags));
        }
    }

    /** Passes each registered frame from its input surface on to the output surface as it arrives. */
    private final class FrameProcessor implements VideoFrameProcessor {
        private final Executor listenerExecutor;
        private final Listener listener;
        private final FrameSurface inputSurface = new FrameSurface(this::process);
        private volatile FrameSurface outputSurface;
        private volatile int pendingFrames;
        private long offsetUs;

        FrameProcessor(Executor listenerExecutor, Listener listener) {
            this.listenerExecutor = listenerExecutor;
            this.listener = listener;
        }

        private void process(Frame frame) {
            pendingFrames--;
            long timeUs = frame.info.presentationTimeUs + offsetUs;
            outputSurface.owner.accept(new Frame(frame.data, timeUs, frame.info.flags));
            listenerExecutor.execute(() -> listener.onOutputFrameAvailableForRendering(timeUs, false));
        }

        @Override
        public void registerInputStream(int inputType, Format format, List<Effect> effects, long offsetToAddUs) {
            offsetUs = offsetToAddUs;
            codedFormat = format;
            listenerExecutor.execute(() -> {
                listener.onInputStreamRegistered(inputType, format, effects);
                listener.onOutputSizeChanged(format.width, format.height);
            });
        }

        @Override public boolean registerInputFrame() { pendingFrames++; return true; }
        @Override public int getPendingInputFrameCount() { return pendingFrames; }
        @Override public Surface getInputSurface() { return inputSurface; }
        @Override public void setOnInputSurfaceReadyListener(Runnable listener) { listener.run(); }
        @Override public void setOutputSurfaceInfo(SurfaceInfo outputSurfaceInfo) { outputSurface = outputSurfaceInfo == null ? null : (FrameSurface) outputSurfaceInfo.surface; }
        @Override public void signalEndOfInput() { listenerExecutor.execute(listener::onEnded); }
        @Override public void setOnInputFrameProcessedListener(OnInputFrameProcessedListener listener) { }
        @Override public void renderOutputFrame(long renderTimeNs) { }
        @Override public void redraw() { }
        @Override public void flush() { }
        @Override public void release() { inputSurface.release(); }

        @Override
        public boolean queueInputBitmap(Bitmap inputBitmap, TimestampIterator timestampIterator) {
            throw new UnsupportedOperationException("Frames come in on the input surface");
        }

        @Override
        public boolean queueInputTexture(int textureId, long presentationTimeUs) {
            throw new UnsupportedOperationException("Frames come in on the input surface");
        }
    }
}
