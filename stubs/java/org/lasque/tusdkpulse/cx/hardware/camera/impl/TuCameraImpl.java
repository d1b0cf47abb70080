// Stand-in for TuSDK Pulse (org.lasque.tusdkpulse, com.tusdk.pulse), a camera SDK that no registry serves:
// only the members that the com.fenvaro.camera code calls, written from those callers.
package org.lasque.tusdkpulse.cx.hardware.camera.impl;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.muxer.BufferInfo;
import androidx.media3.muxer.Mp4Muxer;
import androidx.media3.muxer.MuxerException;

import org.lasque.tusdkpulse.core.utils.hardware.CameraConfigs;
import org.lasque.tusdkpulse.core.utils.hardware.InterfaceOrientation;
import org.lasque.tusdkpulse.cx.hardware.camera.TuCamera;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * The camera: it keeps the surface, the settings, the facing and the orientation it is given, and
 * reports its states; no device is opened, its frames are of one plain colour.
 */
public class TuCameraImpl implements TuCamera {
    /** The colour of every frame. */
    public static final int FRAME_COLOR = 0xFF808080;
    private final Params params = new Params();
    private final Builder builder = new Builder();
    private final Orient orient = new Orient();
    private final Shot shot = new Shot();
    private SurfaceHolder surfaceHolder;
    private boolean fullFrame;
    private TuCameraListener listener;
    private CameraConfigs.CameraState state;

    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    public void setFullFrame(boolean full) {
        fullFrame = full;
    }

    @Override
    public void setCameraListener(TuCameraListener cameraListener) {
        listener = cameraListener;
    }

    @Override
    public boolean prepare() {
        setState(CameraConfigs.CameraState.Prepared);
        return true;
    }

    @Override
    public void startPreview() {
        setState(CameraConfigs.CameraState.Started);
    }

    @Override
    public void stopPreview() {
        setState(CameraConfigs.CameraState.Stopped);
    }

    @Override
    public void release() {
        setState(CameraConfigs.CameraState.Released);
    }

    public CameraConfigs.CameraState getState() {
        return state;
    }

    private void setState(CameraConfigs.CameraState now) {
        state = now;
        if (listener != null) listener.onStatusChanged(now, this);
    }

    public Params cameraParams() {
        return params;
    }

    public Builder cameraBuilder() {
        return builder;
    }

    public Orient cameraOrient() {
        return orient;
    }

    public Shot cameraShot() {
        return shot;
    }

    /** Called with each photo taken. */
    public interface ShotListener {
        void onShotBitmap(Bitmap bitmap);
    }

    /** Takes photos: each a frame of FRAME_COLOR, 720 by 960 (portrait) or 960 by 720. */
    public class Shot {
        private ShotListener shotListener;

        public void setShotListener(ShotListener listener) {
            shotListener = listener;
        }

        public void takeShot() {
            boolean portrait = orient.outputImageOrientation == InterfaceOrientation.Portrait
                    || orient.outputImageOrientation == InterfaceOrientation.PortraitUpsideDown;
            Bitmap bitmap = Bitmap.createBitmap(portrait ? 720 : 960, portrait ? 960 : 720, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(FRAME_COLOR);
            if (shotListener != null) shotListener.onShotBitmap(bitmap);
        }
    }

    /** Writes a recording of the given length as MP4: plain grey H.263 frames (128 by 96), five a second. */
    public void writeRecording(FileOutputStream out, long durationMillis) throws MuxerException {
        Mp4Muxer muxer = new Mp4Muxer.Builder(out).build();
        int track = muxer.addTrack(new Format.Builder().setSampleMimeType(MimeTypes.VIDEO_H263).setWidth(128).setHeight(96).build());
        // One intra-coded sub-QCIF picture, all mid grey: its header, then 48 macroblocks of DC only.
        StringBuilder bits = new StringBuilder("0000000000000000100000" + "00000000" + "1000000100000" + "01000" + "0" + "0");
        for (int i = 0; i < 48; i++) bits.append("1" + "0011" + "11111111".repeat(6));
        while (bits.length() % 8 != 0) bits.append('0');
        byte[] frame = new byte[bits.length() / 8];
        for (int i = 0; i < frame.length; i++) frame[i] = (byte) Integer.parseInt(bits.substring(i * 8, i * 8 + 8), 2);
        for (long time = 0; time <= durationMillis; time += 200) {
            muxer.writeSampleData(track, ByteBuffer.wrap(frame), new BufferInfo(time * 1000, frame.length, 1));
        }
        muxer.close();
    }

    public static class Params {
        public CameraConfigs.CameraAntibanding antibandingMode;
        public CameraConfigs.CameraWhiteBalance whiteBalance;

        public void setAntibandingMode(CameraConfigs.CameraAntibanding mode) {
            antibandingMode = mode;
        }

        public void setWhiteBalance(CameraConfigs.CameraWhiteBalance balance) {
            whiteBalance = balance;
        }
    }

    public static class Builder {
        public CameraConfigs.CameraFacing defaultFacing = CameraConfigs.CameraFacing.Back;

        public void setDefaultFacing(CameraConfigs.CameraFacing facing) {
            defaultFacing = facing;
        }
    }

    public static class Orient {
        public InterfaceOrientation outputImageOrientation = InterfaceOrientation.Portrait;
        public boolean horizontallyMirrorFrontFacingCamera;

        public void setOutputImageOrientation(InterfaceOrientation orientation) {
            outputImageOrientation = orientation;
        }

        public void setHorizontallyMirrorFrontFacingCamera(boolean mirror) {
            horizontallyMirrorFrontFacingCamera = mirror;
        }
    }
}
