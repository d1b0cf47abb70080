/*
 * Hilt attachment plumbing for a style fragment: on attach it builds a fragment-scoped
 * ContextWrapper from the base context, lazily creates one FragmentComponentManager, and on the
 * first attach fetches the component as a StyleContract with no fields to fill. getContext hands
 * out the wrapper, and the layout inflater and default ViewModel factory are wrapped, so views and
 * ViewModels created for this fragment see Hilt bindings. The wrapper must be built after
 * super.onAttach because it reads super.getContext().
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

public abstract class HiltStyleFragment extends BaseStyleFragment implements GeneratedComponentManager<Object> {

    public ContextWrapper contextWrapper;
    /**
     * Holds the Hilt getContext-fix flag; when true, getContext keeps returning the wrapper after
     * the base context becomes null.
     */
    public boolean contextInjected;

    /**
     * volatile so the manager assigned inside the lock is seen fully by callers that read it
     * without locking.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Guards the one-time component lookup across both onAttach overloads and any repeat attach.
     */
    public boolean injected = false;

    @Override
    public final Context getContext() {
        // Unattached with the flag false means there is nothing to wrap, so null is returned.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    public final void initContextWrapper() {
        // Only the first call creates the wrapper, binding it to that context for the life of the
        // instance.
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }


    @Override
    public final Object generatedComponent() {
        // Double-checked locking ensures a single manager even when several threads ask for the
        // component at once.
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
        // checkState throws IllegalStateException when an existing wrapper belongs to an activity
        // other than the one attaching now.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        if (!injected) {
            injected = true;
            // Both casts throw ClassCastException unless the component implements StyleContract
            // and this object is a StickerStyleFragment.
            StyleContract entryPoint =
                    ((StyleContract) generatedComponent());
            StickerStyleFragment bindingEntryPoint = (StickerStyleFragment) this;
            // Nothing to inject; only the component is checked.
            entryPoint.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // super.onAttach runs first, so super.getContext() is available when the wrapper is built.
        super.onAttach(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            StyleContract entryPoint =
                    ((StyleContract) generatedComponent());
            StickerStyleFragment bindingEntryPoint = (StickerStyleFragment) this;
            // Nothing to inject; only the component is checked.
            entryPoint.getClass();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory takes the superclass factory as its delegate.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries a fragment-bound wrapper, so inflated views resolve through it.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
