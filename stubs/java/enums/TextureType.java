// Stand-in for the FaceUnity SDK: the kinds of input texture.
package enums;

public enum TextureType {
    FU_ADM_FLAG_COMMON_TEXTURE
}
