package model;

/** The camera screen's modes: photos or videos. */
public enum CaptureMode {
    CAMERA, VIDEO
}
