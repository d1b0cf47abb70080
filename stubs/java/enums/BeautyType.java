// Stand-in for the FaceUnity SDK: the beauty types whose mode can be chosen.
package enums;

public enum BeautyType {
    REMOVE_POUCH_INTENSITY,
    REMOVE_NASOLABIAL_FOLDS_INTENSITY,
    EYE_ENLARGING_INTENSITY,
    MOUTH_INTENSITY
}
