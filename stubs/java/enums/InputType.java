// Stand-in for the FaceUnity SDK: the kinds of input.
package enums;

public enum InputType {
    EXTERNAL_INPUT_TYPE_IMAGE
}
