/*
 * Hilt attachment plumbing for a sticker tabs fragment: onAttach builds a fragment-scoped
 * ContextWrapper after super.onAttach, lazily creates one FragmentComponentManager under
 * componentLock, and on the first attach fetches the component as a StickerNavigationHost without
 * filling any field. getContext returns the wrapper, and the layout inflater and default ViewModel
 * factory are wrapped the same way, so inflated views and ViewModels see Hilt bindings.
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

public abstract class HiltStickerPopup extends StickerTabsFragment implements GeneratedComponentManager<Object> {
    /**
     * The ContextWrapper for this fragment.
     */

    public ContextWrapper contextWrapper;

    /**
     * Mirrors the Hilt getContext-fix flag; when set, getContext keeps returning the wrapper after
     * the base context becomes null.
     */
    public boolean contextInjected;

    @Override
    public final Context getContext() {
        // With no base context and the flag unset there is nothing to wrap, so null is returned.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    public final void initContextWrapper() {
        // Built once; every later call returns early, so the wrapper stays bound to the first
        // context.
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * The generated component for this fragment.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Guards creation of componentManager so concurrent callers cannot each build one.
     */
    public final Object componentLock = new Object();

    @Override
    public final Object generatedComponent() {
        // The volatile read outside the lock is the fast path; the second test inside the lock
        // settles races.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    /**
     * Limits the component lookup in onAttach to the first attach of this instance.
     */
    public boolean injected = false;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // If a wrapper exists and its activity differs from the one now attaching, checkState
        // throws IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!injected) {
            injected = true;
            // Both casts throw ClassCastException unless the component implements
            // StickerNavigationHost and this object is a StickerSettingFragment.
            StickerNavigationHost entryPoint =
                    ((StickerNavigationHost) generatedComponent());
            StickerSettingFragment bindingEntryPoint = (StickerSettingFragment) this;
            // Nothing to inject; only the component is checked.
            entryPoint.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // super.onAttach runs before the wrapper is built, so the base context exists.
        super.onAttach(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            StickerNavigationHost entryPoint =
                    ((StickerNavigationHost) generatedComponent());
            StickerSettingFragment bindingEntryPoint = (StickerSettingFragment) this;
            // Nothing to inject; only the component is checked.
            entryPoint.getClass();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is kept as Hilt's delegate rather than replaced.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater wraps the original with a fragment-bound context for views inflated
        // from it.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
