/*
 * Wires Hilt injection into a preference fragment. On attach it wraps the host context, lazily
 * builds a single FragmentComponentManager, and fills SettingsFragment's fuCallback and
 * inAppBillingAndAdsManager from the singleton component. getContext, the layout inflater and the
 * ViewModel factory all hand out the Hilt-aware wrapper or factory. The manager is created under
 * componentLock on first use, and injection runs at most once per instance.
 */
package com.faceunity.fu_ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import di.FragmentComponentImpl;
import app.di.ModuleComponent;



import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class InjectableFragment extends androidx.preference.PreferenceFragmentCompat implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;
    public boolean contextFlag;
    /**
     * volatile so that the unlocked null check in generatedComponent sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * AndroidX's onAttach(Context) also calls onAttach(Activity) when the host is an activity.
     * This flag stops the second injectMembers call from repeating the work.
     */
    public boolean injected = false;

    public final void initComponentContext() {
        if (this.componentContext == null) {
            Context context = super.getContext();
            this.componentContext = FragmentComponentManager.createContextWrapper(context, this);
            contextFlag = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void injectMembers() {
        if (!injected) {
            injected = true;
            ComponentEntryPoint entryPoint = (ComponentEntryPoint) generatedComponent();
            // Requires the concrete instance to be a SettingsFragment; any other subclass fails
            // here with ClassCastException.
            SettingsFragment fragment = (SettingsFragment) this;
            FragmentComponentImpl component = (FragmentComponentImpl) entryPoint;
            ModuleComponent moduleComponent = component.singletonComponent;
            fragment.fuCallback = moduleComponent.fuCallbackProvider.get();
            fragment.inAppBillingAndAdsManager = moduleComponent.billingManagerProvider.get();
        }
    }

    @Override
    public final Context getContext() {
        // After detach, super.getContext() is null. Null is then returned unless the get-context
        // fix is disabled, in which case the stored wrapper is still handed out.
        if (super.getContext() == null && !contextFlag) return null;
        initComponentContext();
        return this.componentContext;
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            Object lock = this.componentLock;
            synchronized(lock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }

        return this.componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException when a wrapper already exists for a different activity,
        // that is, when the fragment was retained across activities.
        Preconditions.checkState(this.componentContext == null || FragmentComponentManager.findActivity(this.componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();

        this.injectMembers();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();

        this.injectMembers();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this clone get the Hilt wrapper as their context rather than the
        // plain host context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
