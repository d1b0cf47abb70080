// Stand-in for the FaceUnity SDK: a rendered frame's texture.
package entity;

public class OutputTexture {
    public final int texId;
    public final int width;
    public final int height;

    public OutputTexture(int texId, int width, int height) {
        this.texId = texId;
        this.width = width;
        this.height = height;
    }
}
