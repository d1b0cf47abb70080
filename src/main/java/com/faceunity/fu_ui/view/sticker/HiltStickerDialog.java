/*
 * Hilt attachment plumbing for a sticker tabs fragment: on attach it builds a fragment-scoped
 * ContextWrapper around the base context, lazily creates a single FragmentComponentManager, and on
 * the first attach fetches the component and casts it to StickerComponentKey. getContext, the
 * layout inflater and the default ViewModel factory all go through that wrapper or component, so
 * views and ViewModels created for the fragment see its Hilt bindings. The wrapper can only be
 * built after super.onAttach, because it reads the base context.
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

public abstract class HiltStickerDialog extends StickerTabsFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    /**
     * Copied from the Hilt getContext-fix flag; when true, getContext keeps returning the wrapper
     * even after the base context has become null.
     */
    public boolean contextInjected;

    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Keeps the component lookup to the first attach, even if both onAttach overloads run or the
     * fragment is attached again.
     */
    public boolean injected = false;

    @Override
    public final Context getContext() {
        // Before attach, with the flag false, there is no base context to wrap, so null is
        // returned just as a plain fragment would.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }


    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the unlocked test keeps the usual path cheap, and the locked
        // retest stops two threads from each creating a manager.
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
        // A second attach to a different activity than the one behind the existing wrapper makes
        // checkState throw IllegalStateException.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!injected) {
            injected = true;
            // Both casts throw ClassCastException unless the component implements
            // StickerComponentKey and this object is a DefaultStickerFragment.
            StickerComponentKey entryPoint =
                    ((StickerComponentKey) generatedComponent());
            DefaultStickerFragment bindingEntryPoint = (DefaultStickerFragment) this;
            // Nothing to inject; only the component is checked.
            entryPoint.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // super.onAttach runs before the wrapper is built, so super.getContext() is available.
        super.onAttach(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            StickerComponentKey entryPoint =
                    ((StickerComponentKey) generatedComponent());
            DefaultStickerFragment bindingEntryPoint = (DefaultStickerFragment) this;
            // Nothing to inject; only the component is checked.
            entryPoint.getClass();
        }
    }


    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is passed as the delegate, so Hilt's factory wraps it rather than
        // discarding it.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a wrapper tied to this fragment, so views inflated through
        // it resolve against the fragment's context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
