// Stand-in for the FaceUnity SDK: one frame to render, with its size, texture and settings.
package entity;

import enums.CameraFacing;
import enums.ExternalInputType;
import enums.TransformMatrix;

public class RenderInput {
    public static class RenderConfig {
        public ExternalInputType externalInputType;
        public CameraFacing cameraFacing;
        public TransformMatrix inputTextureMatrix;
        public TransformMatrix inputBufferMatrix;
        public TransformMatrix outputMatrix;
        public boolean outputMatrixEnabled;

        public void applyInputMatrix(TransformMatrix matrix) {
            inputBufferMatrix = matrix;
        }
    }

    public final int width;
    public final int height;
    public final RenderConfig renderConfig = new RenderConfig();
    public InputTexture texture;

    public RenderInput(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
