/*
 * Immutable holder of screen width and height plus status bar and navigation bar heights, with
 * value equality, hashing and text output over all four.
 */
package com.fenvaro.camera.makeup.commonui.viewmodel;

public final class WindowInfo {
    public final int navigationBarHeight;
    public final int screenHeight;
    public final int screenWidth;
    public final int statusBarHeight;

    /**
     * Arguments come as width, height, status bar, navigation bar, which differs from the field
     * declaration order.
     */
    public WindowInfo(int screenWidth, int screenHeight, int statusBarHeight, int navigationBarHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.statusBarHeight = statusBarHeight;
        this.navigationBarHeight = navigationBarHeight;
    }

    /** The window's width, as the makeup panels read it. */
    public final int getWidth() {
        // Only screenWidth is read; the bar heights don't reduce it.
        return screenWidth;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null obj fails instanceof, so comparing with null returns false.
        if (!(obj instanceof WindowInfo)) {
            return false;
        }
        WindowInfo windowInfo = (WindowInfo) obj;
        // All four fields must match; two instances with equal sizes but a different
        // navigationBarHeight still compare unequal.
        if (this.screenWidth != windowInfo.screenWidth) {
            return false;
        }
        if (this.screenHeight != windowInfo.screenHeight) {
            return false;
        }
        if (this.statusBarHeight != windowInfo.statusBarHeight) {
            return false;
        }
        if (this.navigationBarHeight != windowInfo.navigationBarHeight) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes in the same four fields that equals compares, starting from screenWidth times 31.
        return Integer.hashCode(this.navigationBarHeight) + androidx.exifinterface.media.SharedHelpers.foldHash(this.statusBarHeight, androidx.exifinterface.media.SharedHelpers.foldHash(this.screenHeight, Integer.hashCode(this.screenWidth) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        // Fields are written in constructor order; the last value and the closing parenthesis go
        // through CommonHelpers.appendAndBuild.
        StringBuilder builder = new StringBuilder("WindowInfo(screenWidth=");
        builder.append(this.screenWidth);
        builder.append(", screenHeight=");
        builder.append(this.screenHeight);
        builder.append(", statusBarHeight=");
        builder.append(this.statusBarHeight);
        builder.append(", navigationBarHeight=");
        return com.google.android.gms.internal.play_billing.CommonHelpers.appendAndBuild(builder, this.navigationBarHeight, ")");
    }
}
