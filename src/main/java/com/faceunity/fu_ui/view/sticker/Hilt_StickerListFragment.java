/*
 * Gives StickerListFragment a Hilt context wrapper and a one-time injection of fuUiCallback.
 * getContext and both onAttach overloads build the wrapper through initComponentContext. Both
 * onAttach overloads then inject, and the injected flag keeps that to one run. generatedComponent
 * creates the FragmentComponentManager lazily, and inject reads the callback's provider through
 * it. The layout inflater and the view model factory are also routed through Hilt, so views and
 * view models see this fragment's component.
 */
package com.faceunity.fu_ui.view.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;


import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/**
 * StickerListFragment's Hilt base, as HiltStickerFragment is BaseStickerFragment's: a wrapped
 * context, and fuUiCallback injected once from the singleton component.
 */
public abstract class Hilt_StickerListFragment extends androidx.fragment.app.Fragment implements GeneratedComponentManager<Object> {
    /**
     * Built at most once; it stays non-null afterwards, and onAttach(Activity) checks its activity
     * against the one being attached.
     */
    public ContextWrapper componentContext;
    /**
     * Set only in initComponentContext; when true, getContext keeps returning the wrapper even
     * once the fragment's own context is null.
     */
    public boolean contextInjected;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public final void initComponentContext() {
        if (componentContext == null) {
            Context context = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(context, this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // With the context fix enabled, a fragment with no host context reports null rather than a
        // stale wrapper.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public final Object generatedComponent() {
        // The volatile read plus the second check under the lock means exactly one FragmentComponentManager is
        // created, even with concurrent callers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // The check passes if no wrapper exists yet or findActivity of it is the same activity instance,
        // compared by reference.
        Preconditions.checkState(contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initComponentContext();
        // Shared with onAttach(Context) through the injected flag so the block runs once.
        if (!injected) {
            injected = true;
            inject();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        if (!injected) {
            injected = true;
            inject();
        }
    }

    /**
     * Only a StickerListFragment can pass the cast; the callback comes from the provider on the
     * singleton component reached through the fragment component.
     */
    private void inject() {
        ((StickerListFragment) this).fuUiCallback = ((di.FragmentComponentImpl) generatedComponent()).singletonComponent.fuUiCallbackProvider.get();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The fragment's default factory is passed in as the delegate that Hilt's factory wraps.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater localInflater = super.onGetLayoutInflater(bundle);
        // The clone keeps the original inflater's settings but inflates views under a wrapper tied
        // to this fragment.
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    }
}
