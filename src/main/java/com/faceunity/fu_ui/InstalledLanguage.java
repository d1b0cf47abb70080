package com.faceunity.fu_ui;

/**
 * State of a language whose split is installed.
 */
public final class InstalledLanguage extends OffsetBase {
    public static final InstalledLanguage INSTANCE = new InstalledLanguage();

    private InstalledLanguage() {
    }
}
