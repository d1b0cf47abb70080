/*
 * Hilt attachment plumbing for a sticker list fragment: after super.onAttach each overload builds
 * a fragment-scoped ContextWrapper and calls inject, which on its first run gets the component as
 * a StickerSettingsHost and assigns fuCallback from the singleton component's callback provider.
 * One FragmentComponentManager is created lazily under componentLock and serves every component
 * request. getContext, the layout inflater and the default ViewModel factory are routed through
 * the wrapper or component.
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

public abstract class HiltStickerSheet extends BaseStickerFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    /**
     * Set from the Hilt getContext-fix flag; when true, getContext returns the wrapper even after
     * the base context is null.
     */
    public boolean contextInjected;

    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Once true, inject skips its body, so fuCallback is assigned only on the first attach.
     */
    public boolean injected = false;

    @Override
    public final Context getContext() {
        // Null is returned only when there is no base context and the flag is false.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    public final void inject() {
        if (!injected) {
            injected = true;
            // The cast requires this instance to be a CaptureStickerPanelFragment; any other subclass
            // throws ClassCastException below.
            StickerSettingsHost entryPoint = (StickerSettingsHost) generatedComponent();
            ((CaptureStickerPanelFragment) this).fuCallback = ((di.FragmentComponentImpl) entryPoint).singletonComponent.fuUiCallbackProvider.get();
        }
    }

    public final void initContextWrapper() {
        // The wrapper is built once and reused, so it stays tied to the first attached context.
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking gives one FragmentComponentManager per fragment, with no lock
        // taken once it exists.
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
        ContextWrapper contextWrapper = this.contextWrapper;
        // Attaching again to an activity other than the existing wrapper's makes checkState throw
        // IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public final void onAttach(Context context) {
        // super.onAttach runs first, so the base context exists before the wrapper is built.
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to Hilt as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapper bound to this fragment through the cloned inflater.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
