/*
 * Builds three keyframe animations from an UpdaterConfig, adds them to the ComposableLayer and
 * subscribes itself to each one. An update from any of the three runs notifyListeners, which calls
 * notifyListeners on each added AnimatableValueCallback in insertion order. isActive and state are
 * copied from the config and kept unchanged.
 */
package app.sync;

import animatable.AnimatableScaleValue;
import app.beauty.AnimatableValueCallback;
import app.beauty.BaseKeyframeAnimation;
import app.beauty.KeyframeAnimation;
import composition.ComposableLayer;
import updater.UpdaterConfig;
import updater.UpdaterState;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds three keyframe animations taken from a config and forwards their
 * update callbacks to any registered listeners.
 */
public final class CompositeUpdater implements ObservableSource, AnimatableValueCallback {

    public final ArrayList listeners = new ArrayList();
    public final UpdaterState state;
    public final KeyframeAnimation primarySource;
    public final KeyframeAnimation secondarySource;
    public final KeyframeAnimation tertiarySource;
    public final boolean isActive;

    public CompositeUpdater(ComposableLayer composable, UpdaterConfig config) {
        // getClass() throws NullPointerException for a null config before any field is read.
        config.getClass();
        boolean isActive = config.active;
        this.isActive = isActive;
        this.state = (UpdaterState) config.state;

        // primary is used as declared. secondary and tertiary are cast to AnimatableScaleValue
        // first, so other types there throw ClassCastException.
        BaseKeyframeAnimation anim0 = config.primary.createAnimation();
        primarySource = (KeyframeAnimation) anim0;

        AnimatableScaleValue anim1Input = (AnimatableScaleValue) config.secondary;
        BaseKeyframeAnimation anim1 = anim1Input.createAnimation();
        secondarySource = (KeyframeAnimation) anim1;

        AnimatableScaleValue anim2Input = (AnimatableScaleValue) config.tertiary;
        BaseKeyframeAnimation anim2 = anim2Input.createAnimation();
        tertiarySource = (KeyframeAnimation) anim2;

        // All three animations are created before any is added. A failure while creating one
        // therefore leaves the layer unchanged.
        composable.addAnimation(anim0);
        composable.addAnimation(anim1);
        composable.addAnimation(anim2);

        // Listeners are attached last, after the layer holds all three animations.
        anim0.addUpdateListener(this);
        anim1.addUpdateListener(this);
        anim2.addUpdateListener(this);
    }

    @Override
    public final void notifyListeners() {
        // The loop reads size on each pass, so a listener added during dispatch is also called in
        // the same pass.
        for (int i = 0; i < listeners.size(); i++) {
            ((AnimatableValueCallback) listeners.get(i)).notifyListeners();
        }
    }

    public final void addListener(AnimatableValueCallback callback) {
        this.listeners.add(callback);
    }

    /**
     * Source changes are ignored here.
     */
    @Override
    public final void onSourcesChanged(List sources, List changes) {
    }
}
