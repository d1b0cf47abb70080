// Stand-in for the FaceUnity SDK: the kinds of input buffer.
package enums;

public enum InputBufferType {
    FU_FORMAT_NV21_BUFFER
}
