// Stand-in for the FaceUnity SDK: where a frame comes from.
package enums;

public enum ExternalInputType {
    EXTERNAL_INPUT_TYPE_IMAGE,
    EXTERNAL_INPUT_TYPE_CAMERA
}
