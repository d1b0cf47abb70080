/*
 * Holds five integer settings, three color channels named in B, G, R order plus a line gap and a
 * line size, as a value type whose equality, hash and text form all cover the same five fields.
 * Every field is final, so an instance cannot change after construction.
 */
package app.event;

import com.google.android.gms.internal.play_billing.CommonHelpers;

import androidx.exifinterface.media.SharedHelpers;

public final class HumanParams {
    public final int colorB;
    public final int colorG;
    public final int colorR;
    public final int lineGap;
    public final int lineSize;

    public HumanParams(int colorB, int colorG, int colorR, int lineGap, int lineSize) {
        this.colorB = colorB;
        this.colorG = colorG;
        this.colorR = colorR;
        this.lineGap = lineGap;
        this.lineSize = lineSize;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HumanParams)) {
            return false;
        }
        HumanParams humanParams = (HumanParams) obj;
        return this.colorB == humanParams.colorB && this.colorG == humanParams.colorG && this.colorR == humanParams.colorR && this.lineGap == humanParams.lineGap && this.lineSize == humanParams.lineSize;
    }

    public final int hashCode() {
        // Seeds with colorB's hash times 31, folds in colorG, colorR and lineGap through
        // SharedHelpers.foldHash, then adds lineSize's hash. Any field added to equals must be
        // added here as well.
        return Integer.hashCode(this.lineSize) + SharedHelpers.foldHash(this.lineGap, SharedHelpers.foldHash(this.colorR, SharedHelpers.foldHash(this.colorG, Integer.hashCode(this.colorB) * 31, 31), 31), 31);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("HumanParams(colorB=").append(this.colorB).append(", colorG=").append(this.colorG).append(", colorR=").append(this.colorR).append(", lineGap=").append(this.lineGap).append(", lineSize=");
        return CommonHelpers.appendAndBuild(builder, this.lineSize, ")");
    }
}
