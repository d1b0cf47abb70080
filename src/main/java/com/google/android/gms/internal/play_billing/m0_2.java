package com.google.android.gms.internal.play_billing;

import android.content.res.TypedArray;
import java.util.List;
import java.util.Map;

/**
 * Small shared helpers: reading typed attributes into makeup values, folding fields into a hash,
 * finishing toString and message strings, and reading a list from its end.
 */
public final class m0_2 {

    private m0_2() {
    }

    /** The float attribute at index (defValue when absent) as a Double. */
    public static double b(TypedArray ta, int index, float defValue) {
        return ta.getFloat(index, defValue);
    }

    /** Folds value into a running hash: (acc + value's hash) * multiplier. */
    public static int d(double value, int acc, int multiplier) {
        return (acc + Double.hashCode(value)) * multiplier;
    }

    /** The element fromEnd places before the list's end: 1 gives the last one. */
    @SuppressWarnings("rawtypes")
    public static Object g(int fromEnd, List list) {
        return list.get(list.size() - fromEnd);
    }

    /** The message with the value after it, e.g. "Unexpected id: 7". */
    public static String h(int value, String message) {
        return message + value;
    }

    /** Appends the last value and the closing text, and returns the whole string. */
    public static String l(StringBuilder builder, int value, String end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /** center less size * scale / divisor: the start that centres the scaled size on center. */
    public static float C(float size, float scale, float divisor, float center) {
        return center - (size * scale) / divisor;
    }

    /**
     * Puts the boolean at index into map under key. The value stays a Boolean whatever the map's
     * declared value type, because the setters that read these keys cast them to Boolean.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void x(TypedArray ta, int index, boolean defValue, Map map, String key) {
        map.put(key, Boolean.valueOf(ta.getBoolean(index, defValue)));
    }
}
