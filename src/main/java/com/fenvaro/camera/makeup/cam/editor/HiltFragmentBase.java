package com.fenvaro.camera.makeup.cam.editor;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.fenvaro.camera.beauty.editor.LocalMakeupState;
import com.fenvaro.camera.beauty.editor.MakeupCameraBinderFragment;
import com.fenvaro.camera.beauty.editor.StickerDataSource;
import com.fenvaro.camera.makeup.cam.subfragments.CameraSubFragment;
import com.fenvaro.camera.makeup.cam.subfragments.SubFragmentEntryPoint;
import com.fenvaro.camera.makeup.sticker.StickerEntryPoint;
import com.fenvaro.camera.makeup.sticker.StickerFragment;

import di.FragmentComponentImpl;
import app.di.ModuleComponent;
import makeup.sdk.bridge.MakeupSessionObserver;

/**
 * One base for four fragments, picked by variant as the casts show: 0 is VideoEditFragment, 1
 * CameraSubFragment, 2 StickerFragment, and any other value EditorFragment. Every override
 * switches on variant, and most branches are identical.
 */
public abstract class HiltFragmentBase extends androidx.fragment.app.H_2 implements ac.b_2 {
    public ContextWrapper componentContext;
    /**
     * Volatile so that the unlocked null check in g() sees a manager published by another thread.
     */
    public volatile Yb.f componentManager;
    public final Object componentLock;
    /**
     * Holds the r7.a_2.h result for the inherited a0() value. This lets a0() keep returning the
     * wrapper even once that value is null.
     */
    public boolean contextInitialized;
    /**
     * Makes injection happen at most once, although both attach overrides run it.
     */
    public boolean injected;

    /**
     * variant must match the concrete subclass. injectMembers casts this to the class chosen by
     * variant, and a mismatch throws ClassCastException.
     */
    public HiltFragmentBase(int variant) {
        super();
        this.variant = variant;
        this.componentLock = new Object();
        this.injected = false;
    }

    /**
     * The four initComponentContext methods share one body. Each builds the Yb.h wrapper only
     * while componentContext is null, so repeat calls do nothing.
     */
    public void initComponentContextA() {
        if (this.componentContext == null) {
            this.componentContext = new Yb.h(super.a0(), this);
            this.contextInitialized = r7.a_2.h(super.a0());
        }
    }

    public void initComponentContextB() {
        if (this.componentContext == null) {
            this.componentContext = new Yb.h(super.a0(), this);
            this.contextInitialized = r7.a_2.h(super.a0());
        }
    }

    public void initComponentContextC() {
        if (this.componentContext == null) {
            this.componentContext = new Yb.h(super.a0(), this);
            this.contextInitialized = r7.a_2.h(super.a0());
        }
    }

    public void initComponentContextD() {
        if (this.componentContext == null) {
            this.componentContext = new Yb.h(super.a0(), this);
            this.contextInitialized = r7.a_2.h(super.a0());
        }
    }

    @Override
    public final Context a0() {
        switch (this.variant) {
            case 0:
                ContextWrapper wrapper;
                // With no inherited context and no recorded flag, null is returned rather than
                // building a wrapper around nothing.
                if (super.a0() != null || this.contextInitialized) {
                    initComponentContextC();
                    wrapper = this.componentContext;
                } else {
                    wrapper = null;
                }
                return wrapper;
            case 1:
                ContextWrapper wrapper2;
                if (super.a0() != null || this.contextInitialized) {
                    initComponentContextD();
                    wrapper2 = this.componentContext;
                } else {
                    wrapper2 = null;
                }
                return wrapper2;
            case 2:
                ContextWrapper wrapper3;
                if (super.a0() != null || this.contextInitialized) {
                    initComponentContextB();
                    wrapper3 = this.componentContext;
                } else {
                    wrapper3 = null;
                }
                return wrapper3;
            default:
                ContextWrapper wrapper4;
                if (super.a0() != null || this.contextInitialized) {
                    initComponentContextA();
                    wrapper4 = this.componentContext;
                } else {
                    wrapper4 = null;
                }
                return wrapper4;
        }
    }

    @Override
    public final void s0(Activity activity) {
        switch (this.variant) {
            case 0:
                // The check passes only when no wrapper exists yet or Yb.f.c of it is this same
                // activity. Attaching to a different activity fails with the given message.
                i0 = true;
                com.facebook.appevents.h.b(
                    this.componentContext == null
                        || Yb.f.c(this.componentContext) == activity,
                    "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
                );
                this.initComponentContextC();
                this.injectMembers();
                break;
            case 1:
                i0 = true;
                com.facebook.appevents.h.b(
                    this.componentContext == null
                        || Yb.f.c(this.componentContext) == activity,
                    "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
                );
                this.initComponentContextD();
                // Variant 1 only sets the flag, but calling g() still creates the component
                // manager if it is missing.
                if (!this.injected) {
                    this.injected = true;
                    // This fragment has no members to inject.
                    SubFragmentEntryPoint entryPoint = (SubFragmentEntryPoint) this.g();
                    CameraSubFragment fragment = (CameraSubFragment) this;
                }
                break;
            case 2:
                i0 = true;
                com.facebook.appevents.h.b(
                    this.componentContext == null
                        || Yb.f.c(this.componentContext) == activity,
                    "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
                );
                this.initComponentContextB();
                this.injectMembers();
                break;
            default:
                i0 = true;
                com.facebook.appevents.h.b(
                    this.componentContext == null
                        || Yb.f.c(this.componentContext) == activity,
                    "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
                );
                this.initComponentContextA();
                this.injectMembers();
        }
    }

    @Override
    public final void t0(Context context) {
        switch (this.variant) {
            case 0:
                // The superclass call runs first, so the inherited a0() value is in place before
                // the wrapper is built from it.
                super.t0(context);
                this.initComponentContextC();
                this.injectMembers();
                break;
            case 1:
                super.t0(context);
                this.initComponentContextD();
                if (!this.injected) {
                    this.injected = true;
                    // This fragment has no members to inject.
                    SubFragmentEntryPoint entryPoint = (SubFragmentEntryPoint) this.g();
                    CameraSubFragment fragment = (CameraSubFragment) this;
                }
                break;
            case 2:
                super.t0(context);
                this.initComponentContextB();
                this.injectMembers();
                break;
            default:
                super.t0(context);
                this.initComponentContextA();
                this.injectMembers();
        }
    }

    /**
     * Runs at most once per instance, however often the attach overrides call it. Variant 1 must
     * not come here: it is handled inline, and the default branch would cast it to EditorFragment.
     */
    public void injectMembers() {
        switch (this.variant) {
            case 0:
                if (!this.injected) {
                    this.injected = true;
                    EditorFragmentEntryPoint entryPoint = (EditorFragmentEntryPoint) this
                        .g();
                    ((VideoEditFragment) this).makeupBinder = (MakeupCameraBinderFragment)
                        ((FragmentComponentImpl) entryPoint).singletonComponent.makeupCameraBinderProvider.get();
                }
                break;
            case 2:
                if (!this.injected) {
                    this.injected = true;
                    StickerEntryPoint entryPoint = (StickerEntryPoint) this
                        .g();
                    ((StickerFragment) this).dataSource = (StickerDataSource)
                        ((FragmentComponentImpl) entryPoint).singletonComponent.stickerDataSourceProvider.get();
                }
                break;
            default:
                if (!this.injected) {
                    this.injected = true;
                    ActivityEntryPoint entryPoint = (ActivityEntryPoint) this
                        .g();
                    EditorFragment fragment = (EditorFragment) this;
                    ModuleComponent component = ((FragmentComponentImpl) entryPoint).singletonComponent;
                    fragment.makeupBinder = (MakeupCameraBinderFragment) component.makeupCameraBinderProvider.get();
                    // A new MakeupSessionObserver is built on each injection around the provided
                    // LocalMakeupState. Only the binder and the state come from providers.
                    fragment.sessionObserver = new MakeupSessionObserver((LocalMakeupState) component.localMakeupStateProvider.get());
                }
        }
    }

    @Override
    public final LayoutInflater z0(Bundle bundle) {
        switch (this.variant) {
            case 0:
                LayoutInflater inflater = super.z0(bundle);
                // The inflater is cloned so that views inflated for this fragment get a Yb.h
                // context built on it instead of the plain one.
                return inflater.cloneInContext(new Yb.h(inflater, this));
            case 1:
                LayoutInflater inflater2 = super.z0(bundle);
                return inflater2.cloneInContext(new Yb.h(inflater2, this));
            case 2:
                LayoutInflater inflater3 = super.z0(bundle);
                return inflater3.cloneInContext(new Yb.h(inflater3, this));
            default:
                LayoutInflater inflater4 = super.z0(bundle);
                return inflater4.cloneInContext(new Yb.h(inflater4, this));
        }
    }

    @Override
    public final Object g() {
        switch (this.variant) {
            case 0:
                // The second null check under componentLock stops two threads from each creating a
                // Yb.f on first use.
                if (this.componentManager == null) {
                    Object lock = this.componentLock;
                    synchronized (lock) {
                        if (this.componentManager == null) {
                            this.componentManager = new Yb.f(this);
                        }
                    }
                }
                return this.componentManager.g();
            case 1:
                if (this.componentManager == null) {
                    Object lock2 = this.componentLock;
                    synchronized (lock2) {
                        if (this.componentManager == null) {
                            this.componentManager = new Yb.f(this);
                        }
                    }
                }
                return this.componentManager.g();
            case 2:
                if (this.componentManager == null) {
                    Object lock3 = this.componentLock;
                    synchronized (lock3) {
                        if (this.componentManager == null) {
                            this.componentManager = new Yb.f(this);
                        }
                    }
                }
                return this.componentManager.g();
            default:
                if (this.componentManager == null) {
                    Object lock4 = this.componentLock;
                    synchronized (lock4) {
                        if (this.componentManager == null) {
                            this.componentManager = new Yb.f(this);
                        }
                    }
                }
                return this.componentManager.g();
        }
    }

    @Override
    public final androidx.lifecycle.m0_2 u() {
        switch (this.variant) {
            case 0:
                return Gc.d_2.n(this, super.u());
            case 1:
                return Gc.d_2.n(this, super.u());
            case 2:
                return Gc.d_2.n(this, super.u());
            default:
                return Gc.d_2.n(this, super.u());
        }
    }

    /**
     * Fixed for the life of the instance; every override reads it on each call.
     */
    public final int variant;
}
