package androidx.exifinterface.media;

import android.widget.TextView;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Small shared helpers: folding an int field into a hash, building messages and toString text,
 * showing a number with a suffix, and running a migration's statements in order.
 */
public final class a_2 {

    private a_2() {
    }

    /** Folds value into a running hash: (acc + value's hash) * multiplier. */
    public static int a(int value, int acc, int multiplier) {
        return (acc + Integer.hashCode(value)) * multiplier;
    }

    /** The message with the class after it, e.g. "Cannot create an instance of class a.B". */
    @SuppressWarnings("rawtypes")
    public static String h(Class type, String message) {
        return message + type;
    }

    /** Appends the value and the closing character, and returns the whole string. */
    public static String l(StringBuilder builder, String value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }

    /** Shows the value followed by the suffix in the text view. */
    public static void y(StringBuilder builder, int value, String suffix, TextView textView) {
        builder.append(value);
        builder.append(suffix);
        textView.setText(builder.toString());
    }

    /** Runs the four statements in order. */
    public static void q(SupportSQLiteDatabase db, String first, String second, String third, String fourth) {
        db.execSQL(first);
        db.execSQL(second);
        db.execSQL(third);
        db.execSQL(fourth);
    }
}
