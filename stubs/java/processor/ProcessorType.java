// Stand-in for the FaceUnity SDK: which AI processor its renderer runs on the frames.
package processor;

public enum ProcessorType {
    FACE_PROCESSOR,
    HUMAN_PROCESSOR,
    HAND_GESTURE_PROCESSOR
}
