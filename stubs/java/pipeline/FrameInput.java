// Stand-in for the FaceUnity SDK: one frame's render input (its size, texture, buffer) and the
// settings it is rendered with: texture type, orientations, camera facing and rotation.
package pipeline;

import enums.CameraFacing;
import enums.InputTextureType;
import enums.TransformMatrix;

public class FrameInput {
    public final int width;
    public final int height;
    public TextureData texture;
    public BufferData buffer;
    public final Config config = new Config();

    public FrameInput(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static class Config {
        public InputTextureType inputType;
        public int orientation;
        public int deviceOrientation;
        public CameraFacing cameraFacing;
        public TransformMatrix rotation;
        /** The rotation applied to the input texture and buffer. */
        public TransformMatrix inputRotation;

        public void applyRotation(TransformMatrix rotation) {
            inputRotation = rotation;
        }
    }
}
