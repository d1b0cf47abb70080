/*
 * Immutable value of four window measurements (screen width and height, status and navigation bar
 * heights); equals, hashCode and toString each use all four fields.
 */
package com.faceunity.fu_ui.view.viewmodels;

public final class WindowInfo {

    public final int screenWidth;

    public final int screenHeight;

    public final int statusBarHeight;

    public final int navigationBarHeight;

    public WindowInfo(int width, int height, int statusBarHeight, int navigationBarHeight) {
        super();
        this.screenWidth = width;
        this.screenHeight = height;
        this.statusBarHeight = statusBarHeight;
        this.navigationBarHeight = navigationBarHeight;
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference returns true at once; a non-WindowInfo, including null, is unequal.
        if (this == other) {
            return true;
        }
        if (!(other instanceof WindowInfo)) {
            return false;
        }
        // Fields are compared in declaration order, and the first mismatch returns false.
        if (this.screenWidth != ((WindowInfo) other).screenWidth) {
            return false;
        }
        if (this.screenHeight != ((WindowInfo) other).screenHeight) {
            return false;
        }
        if (this.statusBarHeight != ((WindowInfo) other).statusBarHeight) {
            return false;
        }
        return this.navigationBarHeight == ((WindowInfo) other).navigationBarHeight;
    }

    @Override
    public final int hashCode() {
        int widthHash = Integer.hashCode(this.screenWidth);
        int heightHash = Integer.hashCode(this.screenHeight);
        int statusBarHash = Integer.hashCode(this.statusBarHeight);
        // Integer.hashCode returns the value itself, so this is a base-31 polynomial over the
        // fields in order: width 1, height 2, status 3 and navigation 4 give ((1*31+2)*31+3)*31+4
        // = 31810; large values wrap silently on overflow.
        return Integer.hashCode(this.navigationBarHeight) + ((statusBarHash + ((heightHash + widthHash * 0x1F) * 0x1F)) * 0x1F);
    }

    @Override
    public final String toString() {
        // Output looks like WindowInfo(screenWidth=1080, screenHeight=2400, statusBarHeight=80,
        // navigationBarHeight=48).
        StringBuilder builder = new StringBuilder("WindowInfo(screenWidth=");
        builder.append(this.screenWidth);
        builder.append(", screenHeight=");
        builder.append(this.screenHeight);
        builder.append(", statusBarHeight=");
        builder.append(this.statusBarHeight);
        builder.append(", navigationBarHeight=");
        builder.append(this.navigationBarHeight);
        builder.append(")");
        return builder.toString();
    }
}
