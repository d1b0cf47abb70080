/*
 * Provides Hilt wiring for the filter panel fragment: a wrapped context, a component manager made
 * on first request and a single injection pass during attach. The injected flag and the wrapper
 * are shared by both onAttach overloads, so only the first one to run injects. getContext returns
 * the wrapper, and the view model factory and the inflater are tied to the same component.
 */
package com.faceunity.fu_ui.view.filter;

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

public abstract class HiltFilterPanelBase extends BaseFilterFragment implements GeneratedComponentManager<Object> {
    /**
     * Stops injection from running again on a later attach.
     */
    public boolean injected = false;
    public ContextWrapper contextWrapper;
    /**
     * Set from the get-context fix check; when true, getContext returns the wrapper even with no
     * base context.
     */
    public boolean isHiltContext;

    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !isHiltContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            // Builds the wrapper from the current base context on first use; afterwards it is
            // reused unchanged.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking on componentLock keeps to a single manager even when first calls
        // run concurrently.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager =
                            new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects reuse of a retained fragment with a new activity; a first attach passes because
        // the wrapper is still null.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContextWrapper();
        if (!injected) {
            injected = true;
            FilterEntryPoint entryPoint = (FilterEntryPoint) generatedComponent();
            // Requires this instance to be a FilterFragment, otherwise it throws
            // ClassCastException.
            FilterFragment fragment = (FilterFragment) this;
            // only a null check on the component is left of the injection
            entryPoint.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            FilterEntryPoint entryPoint = (FilterEntryPoint) generatedComponent();
            FilterFragment fragment = (FilterFragment) this;
            // only a null check on the component is left of the injection
            entryPoint.getClass();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Delegates to Hilt's fragment factory, handing it the superclass factory as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }
}
