// Stand-in for the FaceUnity SDK: the rotations and flips of a frame.
package enums;

public enum TransformMatrix {
    CCROT0,
    CCROT0_FLIPVERTICAL,
    CCROT90_FLIPHORIZONTAL,
    CCROT270
}
