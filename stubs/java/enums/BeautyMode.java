// Stand-in for the FaceUnity SDK: the modes a beauty type can run in.
package enums;

public enum BeautyMode {
    MODE2,
    MODE3
}
