// Stand-in for the FaceUnity SDK: the kinds of AI model bundle it loads.
package enums;

public enum AiType {
    FUAITYPE_FACEPROCESSOR,
    FUAITYPE_HANDGESTURE,
    FUAITYPE_HUMAN_PROCESSOR
}
