// Stand-in for the FaceUnity SDK: a frame's input texture.
package entity;

import enums.TextureType;

public class InputTexture {
    public final TextureType type;
    public final int texId;

    public InputTexture(TextureType type, int texId) {
        this.type = type;
        this.texId = texId;
    }
}
