// Stand-in for the FaceUnity SDK: the kinds of input texture.
package enums;

public enum InputTextureType {
    FU_ADM_FLAG_COMMON_TEXTURE,
    FU_ADM_FLAG_EXTERNAL_OES_TEXTURE
}
