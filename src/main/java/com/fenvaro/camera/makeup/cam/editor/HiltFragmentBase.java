/*
 * Gives four fragment kinds the same Hilt setup, chosen by the variant passed to the constructor.
 * Going by the casts, 0 is VideoEditFragment, 1 MakeupClassFragment, 2 StickerFragment and any
 * other value EditorFragment. On attach it calls super, builds one context wrapper over the host
 * context, then injects fields once from the fragment component that generatedComponent creates
 * lazily. getContext and onGetLayoutInflater hand out wrapped contexts, and
 * getDefaultViewModelProviderFactory returns Hilt's fragment factory. The steps must run in the
 * order super attach, wrapper, injection, since each reads what the step before it set.
 */
package com.fenvaro.camera.makeup.cam.editor;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import com.faceunity.fu_ui.view.sticker.StickerEntryPoint;
import com.fenvaro.camera.beauty.editor.FuUiHolder;
import com.fenvaro.camera.beauty.editor.HiltCameraBinder;
import com.fenvaro.camera.beauty.editor.ReservedMarkerL;
import com.fenvaro.camera.makeup.cam.subfragments.MakeupClassFragment;
import com.fenvaro.camera.makeup.cam.subfragments.SubFragmentEntryPoint;
import com.fenvaro.camera.makeup.sticker.StickerFragment;

import di.FragmentComponentImpl;
import app.di.ModuleComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import makeup.sdk.bridge.MakeupSessionObserver;

public abstract class HiltFragmentBase extends androidx.fragment.app.Fragment implements GeneratedComponentManager<Object> {
    /**
     * One wrapper per instance: the first initComponentContext call that finds it null builds it,
     * getContext returns it from then on, and onAttach(Activity) checks it against the new
     * activity.
     */
    public ContextWrapper componentContext;
    /**
     * Volatile so that the unlocked null check in generatedComponent() sees a manager published
     * by another thread.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Lock object for the second, synchronized null check in generatedComponent; it is final so
     * every thread locks the same object.
     */
    public final Object componentLock;
    /**
     * Holds the isFragmentGetContextFixDisabled result for the inherited getContext() value. This
     * lets getContext() keep returning the wrapper even once that value is null.
     */
    public boolean contextInitialized;
    /**
     * Each path sets this to true before asking for the component, so fields are written at most
     * once per instance even when onAttach runs again.
     */
    public boolean injected;

    /**
     * The variant must match the concrete subclass, because the casts in injectMembers and
     * onAttach assume it; a mismatch throws ClassCastException on attach.
     */
    public HiltFragmentBase(int variant) {
        super();
        this.variant = variant;
        this.componentLock = new Object();
        this.injected = false;
    }

    /**
     * The four initComponentContext methods share one body. Each builds the Hilt context wrapper only
     * while componentContext is null, so repeat calls do nothing.
     */
    public void initComponentContextA() {
        // The default variant calls this copy from getContext and from both onAttach methods.
        if (this.componentContext == null) {
            // Built from the inherited getContext, which super.onAttach sets, so this has to run
            // after the superclass attach.
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Within this class the flag is written only here, together with the wrapper, so
            // getContext can see it true only once the wrapper exists.
            this.contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Variant 2's copy of the same steps.
     */
    public void initComponentContextB() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Variant 0's copy of the same steps.
     */
    public void initComponentContextC() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Variant 1's copy of the same steps.
     */
    public void initComponentContextD() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // The four cases differ only in which identical init method they call. The result is null
        // only while the inherited context is null and contextInitialized is false. Example:
        // before any attach both are unset, so null is returned; after detach with the flag true,
        // the earlier wrapper is still returned.
        switch (this.variant) {
            case 0:
                ContextWrapper wrapper;
                if (super.getContext() != null || this.contextInitialized) {
                    initComponentContextC();
                    wrapper = this.componentContext;
                } else {
                    wrapper = null;
                }
                return wrapper;
            case 1:
                ContextWrapper wrapper2;
                if (super.getContext() != null || this.contextInitialized) {
                    initComponentContextD();
                    wrapper2 = this.componentContext;
                } else {
                    wrapper2 = null;
                }
                return wrapper2;
            case 2:
                ContextWrapper wrapper3;
                if (super.getContext() != null || this.contextInitialized) {
                    initComponentContextB();
                    wrapper3 = this.componentContext;
                } else {
                    wrapper3 = null;
                }
                return wrapper3;
            default:
                ContextWrapper wrapper4;
                if (super.getContext() != null || this.contextInitialized) {
                    initComponentContextA();
                    wrapper4 = this.componentContext;
                } else {
                    wrapper4 = null;
                }
                return wrapper4;
        }
    }

    /**
     * Activity form of attach. Its branches match onAttach(Context), plus a check that any wrapper
     * left from an earlier attach belongs to this activity.
     */
    @Override
    public final void onAttach(Activity activity) {
        switch (this.variant) {
            case 0:
                // The check passes only when no wrapper exists yet or findActivity of it is this same
                // activity. Attaching to a different activity fails with the given message.
                super.onAttach(activity);
                Preconditions.checkState(
                    this.componentContext == null
                        || FragmentComponentManager.findActivity(this.componentContext) == activity,
                    "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
                );
                // Reached only once the check has passed, so a fragment reattached to another
                // activity throws before the wrapper is reused or any fields are injected.
                this.initComponentContextC();
                this.injectMembers();
                break;
            case 1:
                super.onAttach(activity);
                Preconditions.checkState(
                    this.componentContext == null
                        || FragmentComponentManager.findActivity(this.componentContext) == activity,
                    "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
                );
                this.initComponentContextD();
                // Variant 1 only sets the flag, but calling generatedComponent() still creates the
                // component manager if it is missing.
                if (!this.injected) {
                    // Set before generatedComponent so that a second attach skips this block.
                    this.injected = true;
                    // This fragment has no members to inject.
                    SubFragmentEntryPoint entryPoint = (SubFragmentEntryPoint) this.generatedComponent();
                    MakeupClassFragment fragment = (MakeupClassFragment) this;
                }
                break;
            case 2:
                super.onAttach(activity);
                Preconditions.checkState(
                    this.componentContext == null
                        || FragmentComponentManager.findActivity(this.componentContext) == activity,
                    "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
                );
                this.initComponentContextB();
                // Variant 2 builds the wrapper and injects in the same order as variant 0.
                this.injectMembers();
                break;
            // Any variant other than 0, 1 or 2 lands here and is handled as an EditorFragment.
            default:
                super.onAttach(activity);
                Preconditions.checkState(
                    this.componentContext == null
                        || FragmentComponentManager.findActivity(this.componentContext) == activity,
                    "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
                );
                this.initComponentContextA();
                this.injectMembers();
        }
    }

    /**
     * Context form of attach. Unlike the Activity form it does not check for a different host, so
     * each branch only calls super, builds the wrapper and injects.
     */
    @Override
    public final void onAttach(Context context) {
        switch (this.variant) {
            case 0:
                // The superclass call runs first, so the inherited getContext() value is in place before
                // the wrapper is built from it.
                super.onAttach(context);
                this.initComponentContextC();
                this.injectMembers();
                break;
            case 1:
                super.onAttach(context);
                this.initComponentContextD();
                // Same once-only flag handling as variant 1 in the Activity form, with no field
                // writes.
                if (!this.injected) {
                    this.injected = true;
                    // This fragment has no members to inject.
                    SubFragmentEntryPoint entryPoint = (SubFragmentEntryPoint) this.generatedComponent();
                    MakeupClassFragment fragment = (MakeupClassFragment) this;
                }
                break;
            case 2:
                super.onAttach(context);
                this.initComponentContextB();
                this.injectMembers();
                break;
            default:
                super.onAttach(context);
                this.initComponentContextA();
                this.injectMembers();
        }
    }

    /**
     * Must not be called for variant 1: with no case of its own, it would take the default branch
     * and cast this to EditorFragment. Each branch sets injected first, then reads providers on
     * the singleton component it reaches through FragmentComponentImpl.
     */
    public void injectMembers() {
        switch (this.variant) {
            case 0:
                if (!this.injected) {
                    this.injected = true;
                    EditorFragmentEntryPoint entryPoint = (EditorFragmentEntryPoint) this
                        .generatedComponent();
                    ((VideoEditFragment) this).beautyEditor = (HiltCameraBinder)
                        ((FragmentComponentImpl) entryPoint).singletonComponent.makeupCameraBinderProvider.get();
                }
                break;
            case 2:
                if (!this.injected) {
                    this.injected = true;
                    StickerEntryPoint entryPoint = (StickerEntryPoint) this
                        .generatedComponent();
                    ((StickerFragment) this).editor = (FuUiHolder)
                        ((FragmentComponentImpl) entryPoint).singletonComponent.fuUiHolderProvider.get();
                }
                break;
            default:
                if (!this.injected) {
                    this.injected = true;
                    ActivityEntryPoint entryPoint = (ActivityEntryPoint) this
                        .generatedComponent();
                    EditorFragment fragment = (EditorFragment) this;
                    ModuleComponent component = ((FragmentComponentImpl) entryPoint).singletonComponent;
                    // The default variant takes the same binder provider as variant 0, then the
                    // session observer built below.
                    fragment.beautyEditor = (HiltCameraBinder) component.makeupCameraBinderProvider.get();
                    // A new MakeupSessionObserver is built on each injection around the provided
                    // ReservedMarkerL (the SDK's init configurator, the same one MakeupEditorSdk
                    // gets). Only the binder and the configurator come from providers.
                    fragment.photoController = new MakeupSessionObserver((ReservedMarkerL) component.localMakeupStateProvider.get());
                }
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // All cases are identical. Each call makes a new wrapper, built on the inflater rather
        // than reusing componentContext.
        switch (this.variant) {
            case 0:
                LayoutInflater inflater = super.onGetLayoutInflater(bundle);
                // The inflater is cloned so that views inflated for this fragment get a Hilt wrapper
                // context built on it instead of the plain one.
                return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
            case 1:
                LayoutInflater inflater2 = super.onGetLayoutInflater(bundle);
                return inflater2.cloneInContext(FragmentComponentManager.createContextWrapper(inflater2, this));
            case 2:
                LayoutInflater inflater3 = super.onGetLayoutInflater(bundle);
                return inflater3.cloneInContext(FragmentComponentManager.createContextWrapper(inflater3, this));
            default:
                LayoutInflater inflater4 = super.onGetLayoutInflater(bundle);
                return inflater4.cloneInContext(FragmentComponentManager.createContextWrapper(inflater4, this));
        }
    }

    @Override
    public final Object generatedComponent() {
        // All cases are identical. The manager is created once and kept, and each call returns the
        // component from it, which injectMembers casts to an entry point type.
        switch (this.variant) {
            case 0:
                // The second null check under componentLock stops two threads from each creating a
                // FragmentComponentManager on first use.
                if (this.componentManager == null) {
                    Object lock = this.componentLock;
                    synchronized (lock) {
                        if (this.componentManager == null) {
                            this.componentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                // Read after the lock is released; on every path the field is non-null by this
                // point.
                return this.componentManager.generatedComponent();
            case 1:
                if (this.componentManager == null) {
                    Object lock2 = this.componentLock;
                    synchronized (lock2) {
                        if (this.componentManager == null) {
                            this.componentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                return this.componentManager.generatedComponent();
            case 2:
                if (this.componentManager == null) {
                    Object lock3 = this.componentLock;
                    synchronized (lock3) {
                        if (this.componentManager == null) {
                            this.componentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                return this.componentManager.generatedComponent();
            default:
                if (this.componentManager == null) {
                    Object lock4 = this.componentLock;
                    synchronized (lock4) {
                        if (this.componentManager == null) {
                            this.componentManager = new FragmentComponentManager(this);
                        }
                    }
                }
                return this.componentManager.generatedComponent();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // All cases are identical: Hilt's fragment factory wraps the inherited one, so Hilt view
        // models can be created and all others fall back to the inherited factory.
        switch (this.variant) {
            case 0:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 1:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 2:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            default:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
        }
    }

    /**
     * Final and set once in the constructor, so every switch in this class takes the same branch
     * for an instance's whole life.
     */
    public final int variant;
}
