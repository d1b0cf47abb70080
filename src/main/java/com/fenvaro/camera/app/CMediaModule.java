package com.fenvaro.camera.app;

import launcher.GalleryLauncher;

import media.MediaLauncher;
import media.MediaModule;

import provider.ServiceProvider;

/**
 * The com.fenvaro.camera program's module, which CApplication installs for s0.p(): its launcher
 * sets up the gallery that the camera's album button opens. The camera screen also asks it, as a
 * ServiceProvider, for a service; the program has none.
 */
public class CMediaModule implements MediaModule, ServiceProvider {
    private final GalleryLauncher launcher = new CGalleryLauncher();

    @Override
    public MediaLauncher getLauncher() {
        return launcher;
    }

    @Override
    public Object getService() {
        return null;
    }
}
