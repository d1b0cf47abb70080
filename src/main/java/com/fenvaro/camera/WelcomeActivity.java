/*
 * Splash screen for the camera app: it sets short splash and transition delays, names
 * CCameraActivity as its main class, and starts the main flow through the media module's gallery
 * launcher. The session tracker runs from before creation until after destruction.
 */
package com.fenvaro.camera;

import android.os.Bundle;

import androidx.fragment.app.ModuleLocator;

import launcher.GalleryLauncher;

import media.MediaLauncher;
import media.MediaModule;

import net.fenvaro.android.xmlparser.PrivacyActivity;

import session.SessionTracker;

import splash.BaseWelcomeActivity;

public class WelcomeActivity extends BaseWelcomeActivity {

    @Override
    public final void onInit() {

    }

    @Override
    public final void initDelays() {
        // Both delays are in milliseconds: half a second of splash, then 300 ms of transition.
        splashDelay = 500L;
        transitionDelay = 300L;
    }

    @Override
    public final void startMain() {
        MediaModule mediaModule = ModuleLocator.get();
        // Without a media module or its launcher, nothing is started, but the transition override
        // below still applies.
        if (mediaModule != null) {
            MediaLauncher factory = mediaModule.getLauncher();
            if (factory != null) {
                ((GalleryLauncher) factory).launch(this, 0);
            }
        }
        // Zero animation resources turn off the activity transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public final Class getMainClass() {
        return CCameraActivity.class;
    }

    @Override
    public final void showPrivacy() {
        PrivacyActivity.start(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The tracker starts before super.onCreate so that any setup the base splash activity does
        // falls inside the session.
        SessionTracker.start();
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SessionTracker.stop();
    }
}
