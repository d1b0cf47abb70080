package com.fenvaro.lib.photos.editor;

import android.app.Application;

/** The application that the photo editor works in. */
public class EditorContext {
    public static Application application;
}
