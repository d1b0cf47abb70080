// Stand-in for the FaceUnity SDK: the input of one render call, a camera frame as a buffer and/or
// a texture. The camera renderer clears it each frame and blanks it to skip frames.
package render;

public class RenderInputData {
    public ImageBuffer imageBuffer;
    public Texture texture;

    public void clear() {
        imageBuffer = null;
        texture = null;
    }

    public static class ImageBuffer {
        public final byte[] buffer;
        public final int width;
        public final int height;

        public ImageBuffer(byte[] buffer, int width, int height) {
            this.buffer = buffer;
            this.width = width;
            this.height = height;
        }
    }

    public static class Texture {
        public final int texId;
        public final int width;
        public final int height;

        public Texture(int texId, int width, int height) {
            this.texId = texId;
            this.width = width;
            this.height = height;
        }
    }
}
