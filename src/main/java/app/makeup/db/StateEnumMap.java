/*
 * Builds, once when the class loads, a table from each DownloadState ordinal to a case number from
 * 1 to 5 that MakeupDao.stateToString switches on.
 */
package app.makeup.db;

import download.DownloadState;

// Maps DownloadState ordinals to the cases of MakeupDao.stateToString
public abstract class StateEnumMap {
    public static final int[] STATE_SWITCH;

    static {
        int[] table = new int[DownloadState.values().length];
        try {
            // NoSuchFieldError is caught, so a constant missing at run time only leaves its slot
            // at 0, which stateToString rejects.
            table[DownloadState.STATE_NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[DownloadState.STATE_LOCAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[DownloadState.STATE_REMOTE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[DownloadState.STATE_DOWNLOADING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            table[DownloadState.STATE_DOWNLOADED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        STATE_SWITCH = table;
    }
}
