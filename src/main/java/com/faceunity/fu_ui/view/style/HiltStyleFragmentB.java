package com.faceunity.fu_ui.view.style;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

/**
 * Attach casts this to StyleListFragment and g() to StyleListener; any other subclass or host type
 * throws ClassCastException.
 */
public abstract class HiltStyleFragmentB extends StyleBaseFragment implements ac.b_2 {

    public ContextWrapper componentContext;
    public boolean needsContextWrapper;
    public volatile Yb.f componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Returns null when super.a0() is null and needsContextWrapper is false, even after a wrapper
     * was built.
     */
    @Override
    public final Context a0() {
        if (super.a0() == null && !needsContextWrapper) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    /**
     * Runs once; later calls keep the first wrapper and needsContextWrapper value.
     */
    public final void initComponentContext() {
        if (componentContext == null) {
            Context superContext = super.a0();
            componentContext = new Yb.h(superContext, this);
            needsContextWrapper = r7.a_2.h(super.a0());
        }
    }

    @Override
    public final Object g() {
        // Double-checked under componentLock with a volatile field, so only one Yb.f is made.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new Yb.f(this);
                }
            }
        }
        return componentManager.g();
    }

    @Override
    public final void s0(Activity activity) {
        this.i0 = true;
        ContextWrapper context = componentContext;
        boolean sameActivity = context == null || Yb.f.c(context) == activity;
        com.facebook.appevents.h.b(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        // Set before the casts, so this check runs once across both attach paths, even if a cast
        // throws.
        if (!injected) {
            injected = true;
            // Injection hook: resolves the component and checks the fragment type
            StyleListener listener = (StyleListener) g();
            StyleListFragment fragment = (StyleListFragment) this;
            listener.getClass();
        }
    }

    @Override
    public final void t0(Context context) {
        super.t0(context);
        initComponentContext();
        if (!injected) {
            injected = true;
            StyleListener listener = (StyleListener) g();
            StyleListFragment fragment = (StyleListFragment) this;
            listener.getClass();
        }
    }

    @Override
    public final m0_2 u() {
        return Gc.d_2.n(this, super.u());
    }

    @Override
    public final LayoutInflater z0(Bundle bundle) {
        LayoutInflater parentInflater = super.z0(bundle);
        return parentInflater.cloneInContext(new Yb.h(parentInflater, this));
    }
}
