/*
 * Ties this fragment to a Hilt component. On the first attach it builds a context wrapper bound to
 * this fragment, lazily creates a FragmentComponentManager, and casts the component to
 * StyleSettingsHost and this to MakeupStyleFragment, so any other host or subclass throws
 * ClassCastException. Afterwards getContext and onGetLayoutInflater hand out wrappers instead of
 * the raw host context, and view models come from Hilt's fragment factory.
 */
package com.faceunity.fu_ui.view.style;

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
 * Attach casts this to StyleSettingsFragment and generatedComponent() to StyleSettingsHost; any other
 * subclass or host type throws ClassCastException.
 */
public abstract class HiltStyleFragmentA extends BaseMakeupStyleFragment implements GeneratedComponentManager<Object> {

    /**
     * Built on the first initComponentContext call and kept for the rest of the instance's life,
     * so later attaches reuse it.
     */
    public ContextWrapper componentContext;
    /**
     * When the flag reports the context fix disabled, this stays true and getContext keeps
     * returning the wrapper after the host context turns null.
     */
    public boolean needsContextWrapper;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Set before the casts run, so a cast that throws still leaves injection marked done, and a
     * later attach will not retry it.
     */
    public boolean injected = false;

    /**
     * Returns null when super.getContext() is null and needsContextWrapper is false, even after a wrapper
     * was built.
     */
    @Override
    public final Context getContext() {
        if (super.getContext() == null && !needsContextWrapper) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    public final void initComponentContext() {
        if (componentContext == null) {
            Context superContext = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(superContext, this);
            needsContextWrapper = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked under componentLock with a volatile field, so only one FragmentComponentManager is made.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        // Only the manager is held in this class; each call asks it for the component again.
        return componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper context = componentContext;
        // The first attach, with no wrapper yet, always passes; any later attach must come from
        // the activity the wrapper was built on.
        boolean sameActivity = context == null || FragmentComponentManager.findActivity(context) == activity;
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        if (!injected) {
            injected = true;
            // Injection hook: resolves the component and checks the fragment type
            StyleSettingsHost host = (StyleSettingsHost) generatedComponent();
            MakeupStyleFragment fragment = (MakeupStyleFragment) this;
            // Dereferencing host makes a null component throw NullPointerException here.
            host.getClass();
        }
    }

    /**
     * Unlike the Activity overload, this path skips the same-activity check before building the
     * wrapper and injecting.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        if (!injected) {
            injected = true;
            StyleSettingsHost host = (StyleSettingsHost) generatedComponent();
            MakeupStyleFragment fragment = (MakeupStyleFragment) this;
            host.getClass();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater parentInflater = super.onGetLayoutInflater(bundle);
        // Clones the parent inflater into a fragment-bound wrapper, so views inflated through it
        // see that wrapper as their context rather than the parent's.
        return parentInflater.cloneInContext(FragmentComponentManager.createContextWrapper(parentInflater, this));
    }
}
