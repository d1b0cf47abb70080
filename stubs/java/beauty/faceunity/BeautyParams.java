// Stand-in for the FaceUnity SDK: its face beauty model. Each value is a parameter under the SDK's
// name (the keys the app's beauty items use), kept and answered back through c_2; the callers
// name some values in two or three ways, and those read and write the same parameter.
package beauty.faceunity;

import bundle.BeautyDataPath;
import enums.BeautyMode;
import enums.BeautyType;

public class BeautyParams extends com.faceunity.core.model.c_2 {
    public BeautyParams(BeautyDataPath bundle) {
        super(bundle);
    }

    private double get(String key) {
        Object value = b().get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    /** The mode that the engine applies to one beauty type. */
    public void setParam(BeautyType type, BeautyMode mode) {
        f(type.name(), mode.name());
    }

    public String getFilterName() {
        Object value = b().get("filter_name");
        return value instanceof String ? (String) value : null;
    }

    public void setFilterName(String name) {
        f("filter_name", name);
    }

    public double getBlurIntensity() { return get("blur_level"); }
    public void setBlurIntensity(double value) { f("blur_level", value); }

    public double getBlurLevel() { return get("blur_level"); }
    public void setBlurLevel(double value) { f("blur_level", value); }

    public double getColorIntensity() { return get("color_level_mode2"); }
    public void setColorIntensity(double value) { f("color_level_mode2", value); }

    public double getColorLevel() { return get("color_level_mode2"); }
    public void setColorLevel(double value) { f("color_level_mode2", value); }

    public double getRedIntensity() { return get("red_level"); }
    public void setRedIntensity(double value) { f("red_level", value); }

    public double getRedLevel() { return get("red_level"); }
    public void setRedLevel(double value) { f("red_level", value); }

    public double getSharpenIntensity() { return get("sharpen"); }
    public void setSharpenIntensity(double value) { f("sharpen", value); }

    public double getSharpen() { return get("sharpen"); }
    public void setSharpen(double value) { f("sharpen", value); }

    public double getEyeBrightIntensity() { return get("eye_bright"); }
    public void setEyeBrightIntensity(double value) { f("eye_bright", value); }

    public double getEyeBright() { return get("eye_bright"); }
    public void setEyeBright(double value) { f("eye_bright", value); }

    public double getToothWhitenIntensity() { return get("tooth_whiten"); }
    public void setToothWhitenIntensity(double value) { f("tooth_whiten", value); }

    public double getToothIntensity() { return get("tooth_whiten"); }
    public void setToothIntensity(double value) { f("tooth_whiten", value); }

    public double getToothWhiten() { return get("tooth_whiten"); }
    public void setToothWhiten(double value) { f("tooth_whiten", value); }

    public double getRemovePouchIntensity() { return get("remove_pouch_strength_mode2"); }
    public void setRemovePouchIntensity(double value) { f("remove_pouch_strength_mode2", value); }

    public double getRemovePouchStrength() { return get("remove_pouch_strength_mode2"); }
    public void setRemovePouchStrength(double value) { f("remove_pouch_strength_mode2", value); }

    public double getRemoveNasolabialIntensity() { return get("remove_nasolabial_folds_strength_mode2"); }
    public void setRemoveNasolabialIntensity(double value) { f("remove_nasolabial_folds_strength_mode2", value); }

    public double getRemoveLawPatternIntensity() { return get("remove_nasolabial_folds_strength_mode2"); }
    public void setRemoveLawPatternIntensity(double value) { f("remove_nasolabial_folds_strength_mode2", value); }

    public double getRemoveNasolabialFoldsStrength() { return get("remove_nasolabial_folds_strength_mode2"); }
    public void setRemoveNasolabialFoldsStrength(double value) { f("remove_nasolabial_folds_strength_mode2", value); }

    public double getCheekThinningIntensity() { return get("cheek_thinning_mode2"); }
    public void setCheekThinningIntensity(double value) { f("cheek_thinning_mode2", value); }

    public double getCheekThinning() { return get("cheek_thinning_mode2"); }
    public void setCheekThinning(double value) { f("cheek_thinning_mode2", value); }

    public double getCheekVIntensity() { return get("cheek_v"); }
    public void setCheekVIntensity(double value) { f("cheek_v", value); }

    public double getCheekV() { return get("cheek_v"); }
    public void setCheekV(double value) { f("cheek_v", value); }

    public double getCheekNarrowIntensity() { return get("cheek_narrow_mode2"); }
    public void setCheekNarrowIntensity(double value) { f("cheek_narrow_mode2", value); }

    public double getCheekNarrow() { return get("cheek_narrow_mode2"); }
    public void setCheekNarrow(double value) { f("cheek_narrow_mode2", value); }

    public double getCheekShortIntensity() { return get("cheek_short"); }
    public void setCheekShortIntensity(double value) { f("cheek_short", value); }

    public double getCheekShort() { return get("cheek_short"); }
    public void setCheekShort(double value) { f("cheek_short", value); }

    public double getCheekSmallIntensity() { return get("cheek_small_mode2"); }
    public void setCheekSmallIntensity(double value) { f("cheek_small_mode2", value); }

    public double getCheekSmall() { return get("cheek_small_mode2"); }
    public void setCheekSmall(double value) { f("cheek_small_mode2", value); }

    public double getCheekBonesIntensity() { return get("intensity_cheekbones"); }
    public void setCheekBonesIntensity(double value) { f("intensity_cheekbones", value); }

    public double getCheekbonesIntensity() { return get("intensity_cheekbones"); }
    public void setCheekbonesIntensity(double value) { f("intensity_cheekbones", value); }

    public double getLowerJawIntensity() { return get("intensity_lower_jaw"); }
    public void setLowerJawIntensity(double value) { f("intensity_lower_jaw", value); }

    public double getEyeEnlargingIntensity() { return get("eye_enlarging_mode2"); }
    public void setEyeEnlargingIntensity(double value) { f("eye_enlarging_mode2", value); }

    public double getEyeEnlarging() { return get("eye_enlarging_mode2"); }
    public void setEyeEnlarging(double value) { f("eye_enlarging_mode2", value); }

    public double getEyeCircleIntensity() { return get("intensity_eye_circle"); }
    public void setEyeCircleIntensity(double value) { f("intensity_eye_circle", value); }

    public double getChinIntensity() { return get("intensity_chin"); }
    public void setChinIntensity(double value) { f("intensity_chin", value); }

    public double getForeheadIntensity() { return get("intensity_forehead_mode2"); }
    public void setForeheadIntensity(double value) { f("intensity_forehead_mode2", value); }

    public double getForHeadIntensity() { return get("intensity_forehead_mode2"); }
    public void setForHeadIntensity(double value) { f("intensity_forehead_mode2", value); }

    public double getNoseIntensity() { return get("intensity_nose_mode2"); }
    public void setNoseIntensity(double value) { f("intensity_nose_mode2", value); }

    public double getMouthIntensity() { return get("intensity_mouth_mode2"); }
    public void setMouthIntensity(double value) { f("intensity_mouth_mode2", value); }

    public double getCanthusIntensity() { return get("intensity_canthus"); }
    public void setCanthusIntensity(double value) { f("intensity_canthus", value); }

    public double getEyeSpaceIntensity() { return get("intensity_eye_space"); }
    public void setEyeSpaceIntensity(double value) { f("intensity_eye_space", value); }

    public double getEyeRotateIntensity() { return get("intensity_eye_rotate"); }
    public void setEyeRotateIntensity(double value) { f("intensity_eye_rotate", value); }

    public double getLongNoseIntensity() { return get("intensity_long_nose"); }
    public void setLongNoseIntensity(double value) { f("intensity_long_nose", value); }

    public double getPhiltrumIntensity() { return get("intensity_philtrum"); }
    public void setPhiltrumIntensity(double value) { f("intensity_philtrum", value); }

    public double getSmileIntensity() { return get("intensity_smile"); }
    public void setSmileIntensity(double value) { f("intensity_smile", value); }

    public double getEyeLidIntensity() { return get("intensity_eye_lid"); }
    public void setEyeLidIntensity(double value) { f("intensity_eye_lid", value); }

    public double getEyeHeightIntensity() { return get("intensity_eye_height"); }
    public void setEyeHeightIntensity(double value) { f("intensity_eye_height", value); }

    public double getBrowHeightIntensity() { return get("intensity_brow_height"); }
    public void setBrowHeightIntensity(double value) { f("intensity_brow_height", value); }

    public double getBrowSpaceIntensity() { return get("intensity_brow_space"); }
    public void setBrowSpaceIntensity(double value) { f("intensity_brow_space", value); }

    public double getBrowThickIntensity() { return get("intensity_brow_thick"); }
    public void setBrowThickIntensity(double value) { f("intensity_brow_thick", value); }

    public double getLipThickIntensity() { return get("intensity_lip_thick"); }
    public void setLipThickIntensity(double value) { f("intensity_lip_thick", value); }

    public double getFaceThreeIntensity() { return get("face_threed"); }
    public void setFaceThreeIntensity(double value) { f("face_threed", value); }

    public double getFaceThreed() { return get("face_threed"); }
    public void setFaceThreed(double value) { f("face_threed", value); }

    public double getFilterIntensity() { return get("filter_level"); }
    public void setFilterIntensity(double value) { f("filter_level", value); }

    public double getBlurType() { return get("blur_type"); }
    public void setBlurType(int value) { f("blur_type", value); }

    /** The 34 beauty values by number, as the app saves and restores them: the parameters above, in their order. */
    private static final String[] INTENSITIES = {
        "blur_level", "color_level_mode2", "red_level", "sharpen",
        "eye_bright", "tooth_whiten", "remove_pouch_strength_mode2", "remove_nasolabial_folds_strength_mode2",
        "cheek_thinning_mode2", "cheek_v", "cheek_narrow_mode2", "cheek_short",
        "cheek_small_mode2", "intensity_cheekbones", "intensity_lower_jaw", "eye_enlarging_mode2",
        "intensity_eye_circle", "intensity_chin", "intensity_forehead_mode2", "intensity_nose_mode2",
        "intensity_mouth_mode2", "intensity_canthus", "intensity_eye_space", "intensity_eye_rotate",
        "intensity_long_nose", "intensity_philtrum", "intensity_smile", "intensity_eye_lid",
        "intensity_eye_height", "intensity_brow_height", "intensity_brow_space", "intensity_brow_thick",
        "intensity_lip_thick", "face_threed",
    };

    public double getIntensity1() { return get(INTENSITIES[0]); } public void setIntensity1(double value) { f(INTENSITIES[0], value); }
    public double getIntensity2() { return get(INTENSITIES[1]); } public void setIntensity2(double value) { f(INTENSITIES[1], value); }
    public double getIntensity3() { return get(INTENSITIES[2]); } public void setIntensity3(double value) { f(INTENSITIES[2], value); }
    public double getIntensity4() { return get(INTENSITIES[3]); } public void setIntensity4(double value) { f(INTENSITIES[3], value); }
    public double getIntensity5() { return get(INTENSITIES[4]); } public void setIntensity5(double value) { f(INTENSITIES[4], value); }
    public double getIntensity6() { return get(INTENSITIES[5]); } public void setIntensity6(double value) { f(INTENSITIES[5], value); }
    public double getIntensity7() { return get(INTENSITIES[6]); } public void setIntensity7(double value) { f(INTENSITIES[6], value); }
    public double getIntensity8() { return get(INTENSITIES[7]); } public void setIntensity8(double value) { f(INTENSITIES[7], value); }
    public double getIntensity9() { return get(INTENSITIES[8]); } public void setIntensity9(double value) { f(INTENSITIES[8], value); }
    public double getIntensity10() { return get(INTENSITIES[9]); } public void setIntensity10(double value) { f(INTENSITIES[9], value); }
    public double getIntensity11() { return get(INTENSITIES[10]); } public void setIntensity11(double value) { f(INTENSITIES[10], value); }
    public double getIntensity12() { return get(INTENSITIES[11]); } public void setIntensity12(double value) { f(INTENSITIES[11], value); }
    public double getIntensity13() { return get(INTENSITIES[12]); } public void setIntensity13(double value) { f(INTENSITIES[12], value); }
    public double getIntensity14() { return get(INTENSITIES[13]); } public void setIntensity14(double value) { f(INTENSITIES[13], value); }
    public double getIntensity15() { return get(INTENSITIES[14]); } public void setIntensity15(double value) { f(INTENSITIES[14], value); }
    public double getIntensity16() { return get(INTENSITIES[15]); } public void setIntensity16(double value) { f(INTENSITIES[15], value); }
    public double getIntensity17() { return get(INTENSITIES[16]); } public void setIntensity17(double value) { f(INTENSITIES[16], value); }
    public double getIntensity18() { return get(INTENSITIES[17]); } public void setIntensity18(double value) { f(INTENSITIES[17], value); }
    public double getIntensity19() { return get(INTENSITIES[18]); } public void setIntensity19(double value) { f(INTENSITIES[18], value); }
    public double getIntensity20() { return get(INTENSITIES[19]); } public void setIntensity20(double value) { f(INTENSITIES[19], value); }
    public double getIntensity21() { return get(INTENSITIES[20]); } public void setIntensity21(double value) { f(INTENSITIES[20], value); }
    public double getIntensity22() { return get(INTENSITIES[21]); } public void setIntensity22(double value) { f(INTENSITIES[21], value); }
    public double getIntensity23() { return get(INTENSITIES[22]); } public void setIntensity23(double value) { f(INTENSITIES[22], value); }
    public double getIntensity24() { return get(INTENSITIES[23]); } public void setIntensity24(double value) { f(INTENSITIES[23], value); }
    public double getIntensity25() { return get(INTENSITIES[24]); } public void setIntensity25(double value) { f(INTENSITIES[24], value); }
    public double getIntensity26() { return get(INTENSITIES[25]); } public void setIntensity26(double value) { f(INTENSITIES[25], value); }
    public double getIntensity27() { return get(INTENSITIES[26]); } public void setIntensity27(double value) { f(INTENSITIES[26], value); }
    public double getIntensity28() { return get(INTENSITIES[27]); } public void setIntensity28(double value) { f(INTENSITIES[27], value); }
    public double getIntensity29() { return get(INTENSITIES[28]); } public void setIntensity29(double value) { f(INTENSITIES[28], value); }
    public double getIntensity30() { return get(INTENSITIES[29]); } public void setIntensity30(double value) { f(INTENSITIES[29], value); }
    public double getIntensity31() { return get(INTENSITIES[30]); } public void setIntensity31(double value) { f(INTENSITIES[30], value); }
    public double getIntensity32() { return get(INTENSITIES[31]); } public void setIntensity32(double value) { f(INTENSITIES[31], value); }
    public double getIntensity33() { return get(INTENSITIES[32]); } public void setIntensity33(double value) { f(INTENSITIES[32], value); }
    public double getIntensity34() { return get(INTENSITIES[33]); } public void setIntensity34(double value) { f(INTENSITIES[33], value); }
}
