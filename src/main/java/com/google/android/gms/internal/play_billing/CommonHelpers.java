package com.google.android.gms.internal.play_billing;

import android.content.res.TypedArray;

import java.util.List;
import java.util.Map;

/**
 * Small shared steps that several classes of the app call: hash folding, string building, list
 * and attribute reads, and one layout sum.
 */
public final class CommonHelpers {

    private CommonHelpers() {
    }

    /**
     * Reads the float attribute at index, widened to a double.
     */
    public static double getFloatAsDouble(TypedArray array, int index, float defaultValue) {
        return array.getFloat(index, defaultValue);
    }

    /**
     * The left edge that centres a width of size * scale on center: center - size * scale / divisor.
     */
    public static float centeredStart(float size, float scale, float divisor, float center) {
        return center - size * scale / divisor;
    }

    /**
     * Folds value into a running hash: (hash + value's hash) * multiplier.
     */
    public static int foldHash(double value, int hash, int multiplier) {
        return (hash + Double.hashCode(value)) * multiplier;
    }

    /**
     * The element fromEnd places before the end of list; 1 gives the last one.
     */
    public static Object fromEnd(int fromEnd, List<?> list) {
        return list.get(list.size() - fromEnd);
    }

    /**
     * prefix followed by the text form of value.
     */
    public static String h(Object value, String prefix) {
        return prefix + value;
    }

    /**
     * Appends value and then end to builder and returns the whole text.
     */
    public static String appendAndBuild(StringBuilder builder, int value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /**
     * Stores the boolean attribute at index under key, as 1.0 when true and 0.0 when false.
     */
    public static void putFlag(TypedArray array, int index, boolean defaultValue, Map<String, ? super Double> values, String key) {
        values.put(key, array.getBoolean(index, defaultValue) ? 1.0 : 0.0);
    }
}
