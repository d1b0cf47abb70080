// Stand-in for the FaceUnity SDK: a render input's texture, with the frame's bytes beside it and
// the texture's kind.
package pipeline;

public class TextureData {
    public final int textureId;
    public final byte[] data;
    public final int kind;

    public TextureData(int textureId, byte[] data, int kind) {
        this.textureId = textureId;
        this.data = data;
        this.kind = kind;
    }
}
