/*
 * Holds eight double intensities for skin adjustments as a mutable value type with field-by-field
 * equality, hashing and text output. The no-argument constructor and the shared DEFAULT both set
 * every intensity to 0.0. The eight-argument constructor fixes the positional order that equals,
 * hashCode and toString also follow.
 */
package app.event;

import com.google.android.gms.internal.play_billing.CommonHelpers;

import app.dispatch.StringHelpers;

public final class SkinParameters {
    /**
     * One shared instance built with all zeros. Its fields are public and non-final, so an
     * assignment through any reference changes DEFAULT for every holder.
     */
    public static final SkinParameters DEFAULT = new SkinParameters();
    public double blurIntensity;
    public double colorIntensity;
    public double eyeBrightIntensity;
    public double redIntensity;
    public double removeLawPatternIntensity;
    public double removePouchIntensity;
    public double sharpenIntensity;
    public double toothIntensity;

    public SkinParameters() {
        this(0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d);
    }

    /**
     * Arguments are positional and follow a different order from the field declarations: for
     * example, the third argument is redIntensity and the eighth is removeLawPatternIntensity.
     */
    public SkinParameters(double blurIntensity, double colorIntensity, double redIntensity, double sharpenIntensity, double eyeBrightIntensity, double toothIntensity, double removePouchIntensity, double removeLawPatternIntensity) {
        this.blurIntensity = blurIntensity;
        this.colorIntensity = colorIntensity;
        this.redIntensity = redIntensity;
        this.sharpenIntensity = sharpenIntensity;
        this.eyeBrightIntensity = eyeBrightIntensity;
        this.toothIntensity = toothIntensity;
        this.removePouchIntensity = removePouchIntensity;
        this.removeLawPatternIntensity = removeLawPatternIntensity;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SkinParameters)) {
            return false;
        }
        SkinParameters skinParameters = (SkinParameters) obj;
        // Double.compare treats NaN as equal to NaN but 0.0 as different from -0.0, so an instance
        // with blurIntensity -0.0 is not equal to DEFAULT.
        return Double.compare(this.blurIntensity, skinParameters.blurIntensity) == 0 && Double.compare(this.colorIntensity, skinParameters.colorIntensity) == 0 && Double.compare(this.redIntensity, skinParameters.redIntensity) == 0 && Double.compare(this.sharpenIntensity, skinParameters.sharpenIntensity) == 0 && Double.compare(this.eyeBrightIntensity, skinParameters.eyeBrightIntensity) == 0 && Double.compare(this.toothIntensity, skinParameters.toothIntensity) == 0 && Double.compare(this.removePouchIntensity, skinParameters.removePouchIntensity) == 0 && Double.compare(this.removeLawPatternIntensity, skinParameters.removeLawPatternIntensity) == 0;
    }

    public final int hashCode() {
        // Seeds with blurIntensity's hash times 31, folds the middle six fields through
        // CommonHelpers.foldHash and adds removeLawPatternIntensity's hash last. It reads the
        // current field values, so reassigning a field after the instance enters a hash-based
        // collection can change its hash.
        return Double.hashCode(this.removeLawPatternIntensity) + CommonHelpers.foldHash(this.removePouchIntensity, CommonHelpers.foldHash(this.toothIntensity, CommonHelpers.foldHash(this.eyeBrightIntensity, CommonHelpers.foldHash(this.sharpenIntensity, CommonHelpers.foldHash(this.redIntensity, CommonHelpers.foldHash(this.colorIntensity, Double.hashCode(this.blurIntensity) * 31, 31), 31), 31), 31), 31), 31);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("SkinParameters(blurIntensity=");
        builder.append(this.blurIntensity);
        builder.append(", colorIntensity=");
        builder.append(this.colorIntensity);
        StringHelpers.appendDouble(builder, ", redIntensity=", this.redIntensity, ", sharpenIntensity=");
        builder.append(this.sharpenIntensity);
        StringHelpers.appendDouble(builder, ", eyeBrightIntensity=", this.eyeBrightIntensity, ", toothIntensity=");
        builder.append(this.toothIntensity);
        StringHelpers.appendDouble(builder, ", removePouchIntensity=", this.removePouchIntensity, ", removeLawPatternIntensity=");
        return builder.append(this.removeLawPatternIntensity).append(")").toString();
    }
}
