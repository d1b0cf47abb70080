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
}
