package androidx.exifinterface.media;

import android.widget.TextView;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Small shared steps that several classes of the app call: hash folding, string building and
 * batches of SQL statements.
 */
public final class SharedHelpers {

    private SharedHelpers() {
    }

    /**
     * Folds value into a running hash: (hash + value's hash) * multiplier.
     */
    public static int foldHash(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /**
     * prefix followed by the text form of value.
     */
    public static String prefixed(Object value, String prefix) {
        return prefix + value;
    }

    /**
     * Appends text and then end to builder and returns the whole text.
     */
    public static String appendAndBuild(StringBuilder builder, String text, char end) {
        builder.append(text);
        builder.append(end);
        return builder.toString();
    }

    /**
     * Runs the four statements on db in order.
     */
    public static void execSql(SupportSQLiteDatabase db, String first, String second, String third, String fourth) {
        db.execSQL(first);
        db.execSQL(second);
        db.execSQL(third);
        db.execSQL(fourth);
    }

    /**
     * Appends value and suffix to builder and shows the whole text in view.
     */
    public static void appendAndShow(StringBuilder builder, int value, String suffix, TextView view) {
        builder.append(value);
        builder.append(suffix);
        view.setText(builder.toString());
    }
}
