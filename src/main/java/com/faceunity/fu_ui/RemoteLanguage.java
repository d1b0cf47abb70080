package com.faceunity.fu_ui;

/**
 * State of a language whose split is not installed: showing it starts the download.
 */
public final class RemoteLanguage extends OffsetBase {
    public static final RemoteLanguage INSTANCE = new RemoteLanguage();

    private RemoteLanguage() {
    }
}
