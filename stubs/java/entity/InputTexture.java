// Stand-in for the FaceUnity SDK: a frame's input texture.
package entity;

import enums.InputTextureType;

public class InputTexture {
    public final InputTextureType type;
    public final int texId;

    public InputTexture(InputTextureType type, int texId) {
        this.type = type;
        this.texId = texId;
    }
}
