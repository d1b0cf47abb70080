/*
 * Holds twenty-six double intensities for face-shape adjustments as a mutable value type whose
 * equality, hash and text output all walk the fields in the full constructor's order. Values come
 * in either through that positional constructor or through the int-mask constructor. The mask
 * constructor fills in fixed values and lets six mask bits switch six of them to alternatives.
 * DEFAULT is built through the mask path. Every field stays public and assignable after
 * construction, so equals and hashCode read whatever values are current at call time.
 */
package app.event;

import com.google.android.gms.internal.play_billing.CommonHelpers;

import app.dispatch.StringHelpers;

public final class ShapeParameters {
    /**
     * Created once through the mask constructor, so like every mask-built instance it has
     * eyeSpaceIntensity, eyeRotateIntensity, longNoseIntensity, philtrumIntensity,
     * browHeightIntensity, browSpaceIntensity, eyeHeightIntensity, browThickIntensity and
     * lipThickIntensity at 0.5, and the other eleven unmasked fields at 0.0. It is one shared
     * instance with public non-final fields, so an assignment to it is seen by every holder of
     * DEFAULT.
     */
    public static final ShapeParameters DEFAULT = new ShapeParameters(35922301);
    /**
     * Fields are declared alphabetically, while both constructors, equals, hashCode and toString
     * use the constructor's order starting from cheekThinningIntensity. Adding a field means
     * placing it in the field list and consistently in each of those five places.
     */
    public double browHeightIntensity;
    public double browSpaceIntensity;
    public double browThickIntensity;
    public double canthusIntensity;
    public double cheekBonesIntensity;
    public double cheekNarrowIntensity;
    public double cheekShortIntensity;
    public double cheekSmallIntensity;
    public double cheekThinningIntensity;
    public double cheekVIntensity;
    public double chinIntensity;
    public double eyeCircleIntensity;
    public double eyeEnlargingIntensity;
    public double eyeHeightIntensity;
    public double eyeLidIntensity;
    public double eyeRotateIntensity;
    public double eyeSpaceIntensity;
    public double faceThreeIntensity;
    public double forHeadIntensity;
    public double longNoseIntensity;
    public double lowerJawIntensity;
    public double lipThickIntensity;
    public double mouthIntensity;
    public double noseIntensity;
    public double philtrumIntensity;
    public double smileIntensity;

    /**
     * Arguments are positional and twenty-six long, in an order unlike the declarations: for
     * example, the tenth is chinIntensity and the twenty-sixth is faceThreeIntensity. Swapping two
     * of these same-typed arguments compiles without error and silently moves the values between
     * fields.
     */
    public ShapeParameters(double cheekThinningIntensity, double cheekVIntensity, double cheekNarrowIntensity, double cheekShortIntensity, double cheekSmallIntensity, double cheekBonesIntensity, double lowerJawIntensity, double eyeEnlargingIntensity, double eyeCircleIntensity, double chinIntensity, double forHeadIntensity, double noseIntensity, double mouthIntensity, double canthusIntensity, double eyeSpaceIntensity, double eyeRotateIntensity, double longNoseIntensity, double philtrumIntensity, double smileIntensity, double browHeightIntensity, double browSpaceIntensity, double eyeLidIntensity, double eyeHeightIntensity, double browThickIntensity, double lipThickIntensity, double faceThreeIntensity) {
        this.cheekThinningIntensity = cheekThinningIntensity;
        this.cheekVIntensity = cheekVIntensity;
        this.cheekNarrowIntensity = cheekNarrowIntensity;
        this.cheekShortIntensity = cheekShortIntensity;
        this.cheekSmallIntensity = cheekSmallIntensity;
        this.cheekBonesIntensity = cheekBonesIntensity;
        this.lowerJawIntensity = lowerJawIntensity;
        this.eyeEnlargingIntensity = eyeEnlargingIntensity;
        this.eyeCircleIntensity = eyeCircleIntensity;
        this.chinIntensity = chinIntensity;
        this.forHeadIntensity = forHeadIntensity;
        this.noseIntensity = noseIntensity;
        this.mouthIntensity = mouthIntensity;
        this.canthusIntensity = canthusIntensity;
        this.eyeSpaceIntensity = eyeSpaceIntensity;
        this.eyeRotateIntensity = eyeRotateIntensity;
        this.longNoseIntensity = longNoseIntensity;
        this.philtrumIntensity = philtrumIntensity;
        this.smileIntensity = smileIntensity;
        this.browHeightIntensity = browHeightIntensity;
        this.browSpaceIntensity = browSpaceIntensity;
        this.eyeLidIntensity = eyeLidIntensity;
        this.eyeHeightIntensity = eyeHeightIntensity;
        this.browThickIntensity = browThickIntensity;
        this.lipThickIntensity = lipThickIntensity;
        this.faceThreeIntensity = faceThreeIntensity;
    }

    // Bits of the mask select the alternative value for some of the parameters
    public ShapeParameters(int mask) {
        // Only bits 2, 128, 512, 1024, 2048 and 4096 are tested, and every other bit has no
        // effect. Set bits give cheekVIntensity 0.5, eyeEnlargingIntensity 0.4, chinIntensity 0.3,
        // forHeadIntensity 0.3, noseIntensity 0.5 and mouthIntensity 0.4. Clear bits give these
        // same fields 0.0, 0.0, 0.5, 0.5, 0.0 and 0.5. For example, mask 514 (512 + 2) yields
        // cheekVIntensity 0.5 and chinIntensity 0.3, and leaves forHeadIntensity and
        // mouthIntensity at 0.5.
        this(0.0d, (mask & 2) != 0 ? 0.5d : 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, (mask & 128) != 0 ? 0.4d : 0.0d, 0.0d, (mask & 512) != 0 ? 0.3d : 0.5d, (mask & 1024) != 0 ? 0.3d : 0.5d, (mask & 2048) != 0 ? 0.5d : 0.0d, (mask & 4096) != 0 ? 0.4d : 0.5d, 0.0d, 0.5d, 0.5d, 0.5d, 0.5d, 0.0d, 0.5d, 0.5d, 0.0d, 0.5d, 0.5d, 0.5d, 0.0d);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShapeParameters)) {
            return false;
        }
        ShapeParameters shapeParameters = (ShapeParameters) obj;
        // Each of the twenty-six fields goes through Double.compare, which counts NaN as equal to
        // NaN and 0.0 as unequal to -0.0. Two instances that differ only by the sign of a zero
        // intensity are therefore not equal, which keeps equals in step with the Double.hashCode
        // values used in hashCode.
        return Double.compare(this.cheekThinningIntensity, shapeParameters.cheekThinningIntensity) == 0 && Double.compare(this.cheekVIntensity, shapeParameters.cheekVIntensity) == 0 && Double.compare(this.cheekNarrowIntensity, shapeParameters.cheekNarrowIntensity) == 0 && Double.compare(this.cheekShortIntensity, shapeParameters.cheekShortIntensity) == 0 && Double.compare(this.cheekSmallIntensity, shapeParameters.cheekSmallIntensity) == 0 && Double.compare(this.cheekBonesIntensity, shapeParameters.cheekBonesIntensity) == 0 && Double.compare(this.lowerJawIntensity, shapeParameters.lowerJawIntensity) == 0 && Double.compare(this.eyeEnlargingIntensity, shapeParameters.eyeEnlargingIntensity) == 0 && Double.compare(this.eyeCircleIntensity, shapeParameters.eyeCircleIntensity) == 0 && Double.compare(this.chinIntensity, shapeParameters.chinIntensity) == 0 && Double.compare(this.forHeadIntensity, shapeParameters.forHeadIntensity) == 0 && Double.compare(this.noseIntensity, shapeParameters.noseIntensity) == 0 && Double.compare(this.mouthIntensity, shapeParameters.mouthIntensity) == 0 && Double.compare(this.canthusIntensity, shapeParameters.canthusIntensity) == 0 && Double.compare(this.eyeSpaceIntensity, shapeParameters.eyeSpaceIntensity) == 0 && Double.compare(this.eyeRotateIntensity, shapeParameters.eyeRotateIntensity) == 0 && Double.compare(this.longNoseIntensity, shapeParameters.longNoseIntensity) == 0 && Double.compare(this.philtrumIntensity, shapeParameters.philtrumIntensity) == 0 && Double.compare(this.smileIntensity, shapeParameters.smileIntensity) == 0 && Double.compare(this.browHeightIntensity, shapeParameters.browHeightIntensity) == 0 && Double.compare(this.browSpaceIntensity, shapeParameters.browSpaceIntensity) == 0 && Double.compare(this.eyeLidIntensity, shapeParameters.eyeLidIntensity) == 0 && Double.compare(this.eyeHeightIntensity, shapeParameters.eyeHeightIntensity) == 0 && Double.compare(this.browThickIntensity, shapeParameters.browThickIntensity) == 0 && Double.compare(this.lipThickIntensity, shapeParameters.lipThickIntensity) == 0 && Double.compare(this.faceThreeIntensity, shapeParameters.faceThreeIntensity) == 0;
    }

    public final int hashCode() {
        // Starts from cheekThinningIntensity's hash times 31, folds the next twenty-four fields
        // through CommonHelpers.foldHash in constructor order passing 31 to each call, and adds
        // faceThreeIntensity's hash last. Fields are read at call time, so an instance used as a
        // hash key must not have its fields reassigned while it is stored.
        return Double.hashCode(this.faceThreeIntensity) + CommonHelpers.foldHash(this.lipThickIntensity, CommonHelpers.foldHash(this.browThickIntensity, CommonHelpers.foldHash(this.eyeHeightIntensity, CommonHelpers.foldHash(this.eyeLidIntensity, CommonHelpers.foldHash(this.browSpaceIntensity, CommonHelpers.foldHash(this.browHeightIntensity, CommonHelpers.foldHash(this.smileIntensity, CommonHelpers.foldHash(this.philtrumIntensity, CommonHelpers.foldHash(this.longNoseIntensity, CommonHelpers.foldHash(this.eyeRotateIntensity, CommonHelpers.foldHash(this.eyeSpaceIntensity, CommonHelpers.foldHash(this.canthusIntensity, CommonHelpers.foldHash(this.mouthIntensity, CommonHelpers.foldHash(this.noseIntensity, CommonHelpers.foldHash(this.forHeadIntensity, CommonHelpers.foldHash(this.chinIntensity, CommonHelpers.foldHash(this.eyeCircleIntensity, CommonHelpers.foldHash(this.eyeEnlargingIntensity, CommonHelpers.foldHash(this.lowerJawIntensity, CommonHelpers.foldHash(this.cheekBonesIntensity, CommonHelpers.foldHash(this.cheekSmallIntensity, CommonHelpers.foldHash(this.cheekShortIntensity, CommonHelpers.foldHash(this.cheekNarrowIntensity, CommonHelpers.foldHash(this.cheekVIntensity, Double.hashCode(this.cheekThinningIntensity) * 31, 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31), 31);
    }

    public final String toString() {
        // Lists all twenty-six fields as name=value in constructor order. Direct appends alternate
        // with StringHelpers.appendDouble calls, each given the label before a value and the label
        // after it. A label passed to one call must therefore not be repeated by the next direct
        // append.
        StringBuilder builder = new StringBuilder("ShapeParameters(cheekThinningIntensity=");
        builder.append(this.cheekThinningIntensity);
        builder.append(", cheekVIntensity=");
        builder.append(this.cheekVIntensity);
        StringHelpers.appendDouble(builder, ", cheekNarrowIntensity=", this.cheekNarrowIntensity, ", cheekShortIntensity=");
        builder.append(this.cheekShortIntensity);
        StringHelpers.appendDouble(builder, ", cheekSmallIntensity=", this.cheekSmallIntensity, ", cheekBonesIntensity=");
        builder.append(this.cheekBonesIntensity);
        StringHelpers.appendDouble(builder, ", lowerJawIntensity=", this.lowerJawIntensity, ", eyeEnlargingIntensity=");
        builder.append(this.eyeEnlargingIntensity);
        StringHelpers.appendDouble(builder, ", eyeCircleIntensity=", this.eyeCircleIntensity, ", chinIntensity=");
        builder.append(this.chinIntensity);
        StringHelpers.appendDouble(builder, ", forHeadIntensity=", this.forHeadIntensity, ", noseIntensity=");
        builder.append(this.noseIntensity);
        StringHelpers.appendDouble(builder, ", mouthIntensity=", this.mouthIntensity, ", canthusIntensity=");
        builder.append(this.canthusIntensity);
        StringHelpers.appendDouble(builder, ", eyeSpaceIntensity=", this.eyeSpaceIntensity, ", eyeRotateIntensity=");
        builder.append(this.eyeRotateIntensity);
        StringHelpers.appendDouble(builder, ", longNoseIntensity=", this.longNoseIntensity, ", philtrumIntensity=");
        builder.append(this.philtrumIntensity);
        StringHelpers.appendDouble(builder, ", smileIntensity=", this.smileIntensity, ", browHeightIntensity=");
        builder.append(this.browHeightIntensity);
        StringHelpers.appendDouble(builder, ", browSpaceIntensity=", this.browSpaceIntensity, ", eyeLidIntensity=");
        builder.append(this.eyeLidIntensity);
        StringHelpers.appendDouble(builder, ", eyeHeightIntensity=", this.eyeHeightIntensity, ", browThickIntensity=");
        builder.append(this.browThickIntensity);
        StringHelpers.appendDouble(builder, ", lipThickIntensity=", this.lipThickIntensity, ", faceThreeIntensity=");
        // faceThreeIntensity is appended directly after the label carried by the last appendDouble
        // call, then the closing parenthesis completes the text.
        return builder.append(this.faceThreeIntensity).append(")").toString();
    }
}
