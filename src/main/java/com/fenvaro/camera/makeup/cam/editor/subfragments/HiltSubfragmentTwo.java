package com.fenvaro.camera.makeup.cam.editor.subfragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

public abstract class HiltSubfragmentTwo extends com.fenvaro.camera.makeup.cam.subfragments.MakeupSubFragment2 implements ac.b_2 {
    public ContextWrapper componentContext;
    public boolean contextInjected;
    public volatile Yb.f componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Context a0() {
        // Returns null only if the superclass context is null and contextInjected was not set.
        // Otherwise it returns the cached wrapper.
        if (super.a0() == null && !contextInjected) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    /**
     * Runs its body once. A later call keeps the first wrapper and the first contextInjected
     * value.
     */
    public final void initComponentContext() {
        if (componentContext == null) {
            Context context = super.a0();
            componentContext = new Yb.h(context, this);
            contextInjected = r7.a_2.h(super.a0());
        }
    }

    @Override
    public final Object g() {
        // The volatile read plus the second check under the lock means exactly one Yb.f is
        // created, even with concurrent callers.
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
        ContextWrapper contextWrapper = componentContext;
        // The check passes if no wrapper exists yet or Yb.f.c of it is the same activity instance,
        // compared by reference.
        com.facebook.appevents.h.b(contextWrapper == null
                        || Yb.f.c(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initComponentContext();
        // Shared with t0 through the injected flag so the block runs once. The casts throw
        // ClassCastException on a mismatched type.
        if (!injected) {
            injected = true;
            SelectionAdapterBase injector = (SelectionAdapterBase) g();
            EditorTabFragment fragment = (EditorTabFragment) this;
        }
    }

    @Override
    public final void t0(Context context) {
        super.t0(context);
        initComponentContext();
        if (!injected) {
            injected = true;
            SelectionAdapterBase injector = (SelectionAdapterBase) g();
            EditorTabFragment fragment = (EditorTabFragment) this;
        }
    }

    @Override
    public final m0_2 u() {
        return Gc.d_2.n(this, super.u());
    }

    @Override
    public final LayoutInflater z0(Bundle bundle) {
        LayoutInflater localInflater = super.z0(bundle);
        return localInflater.cloneInContext(new Yb.h(localInflater, this));
    }
}
