package util;

/** Small layout arithmetic that the shape animation uses. */
public final class MathHelper {
    private MathHelper() {
    }

    /** Offset that places a length scaled by scale within available, at fraction (0.5 = centred). */
    public static float scaledOffset(float length, float scale, float available, float fraction) {
        return (available - length * scale) * fraction;
    }
}
