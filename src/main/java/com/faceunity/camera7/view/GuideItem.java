/*
 * Immutable value holding five ints for one guide entry, with equality, hashing and a text form
 * that all cover every field.
 */
package com.faceunity.camera7.view;

import androidx.exifinterface.media.SharedHelpers;
import com.google.android.gms.internal.play_billing.CommonHelpers;

public final class GuideItem {
    public final int title;
    public final int description;
    public final int maskResId;
    public final int imageResId;
    public final int compensationColor;

    public GuideItem(int title, int description, int maskResId, int imageResId, int compensationColor) {
        this.title = title;
        this.description = description;
        this.maskResId = maskResId;
        this.imageResId = imageResId;
        this.compensationColor = compensationColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof GuideItem)) {
            return false;
        } else {
            GuideItem other = (GuideItem) o;
            // Compares the fields in declaration order and stops at the first difference; since
            // the class is final, only exact GuideItem instances can be equal.
            if (this.title != other.title) {
                return false;
            } else if (this.description != other.description) {
                return false;
            } else if (this.maskResId != other.maskResId) {
                return false;
            } else if (this.imageResId != other.imageResId) {
                return false;
            } else {
                return this.compensationColor == other.compensationColor;
            }
        }
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the int itself, so hash starts as title and is multiplied by 31
        // only here before the helper folds in description. Later fields pass hash unmultiplied,
        // and compensationColor is added at the end without folding.
        int hash = Integer.hashCode(this.title);
        hash = SharedHelpers.foldHash(this.description, hash * 31, 31);
        hash = SharedHelpers.foldHash(this.maskResId, hash, 31);
        hash = SharedHelpers.foldHash(this.imageResId, hash, 31);
        return hash + Integer.hashCode(this.compensationColor);
    }

    @Override
    public String toString() {
        // Labels are shortened to desc, mask and image. For fields 1, 2, 3, 4 the builder holds
        // "GuideItem(title=1, desc=2, mask=3, image=4, compensationColor=" before the helper adds
        // the color and the closing text.
        StringBuilder builder = new StringBuilder("GuideItem(title=");
        builder.append(this.title);
        builder.append(", desc=");
        builder.append(this.description);
        builder.append(", mask=");
        builder.append(this.maskResId);
        builder.append(", image=");
        builder.append(this.imageResId);
        builder.append(", compensationColor=");
        return CommonHelpers.appendAndBuild(builder, this.compensationColor, ")");
    }
}
