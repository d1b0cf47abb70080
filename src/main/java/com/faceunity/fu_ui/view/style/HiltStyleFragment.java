package com.faceunity.fu_ui.view.style;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

/**
 * Builds the wrapped context for the style fragment. The component is fetched and checked, never
 * injected.
 */
public abstract class HiltStyleFragment extends BaseStyleFragment implements ac.b_2 {

    public ContextWrapper contextWrapper;
    public boolean contextInjected;

    public volatile Yb.f componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Context a0() {
        // Returns null before attach unless contextInjected is already set, so callers must handle
        // null.
        if (super.a0() == null && !contextInjected) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    public final void initContextWrapper() {
        // The wrapper is built once; contextInjected is taken from the base context at that
        // moment.
        if (contextWrapper == null) {
            Context context = super.a0();
            contextWrapper = new Yb.h(context, this);
            contextInjected = r7.a_2.h(super.a0());
        }
    }


    @Override
    public final Object g() {
        // Double-checked locking. Because componentManager is volatile, other threads see a fully
        // built instance.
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
        ContextWrapper contextWrapper = this.contextWrapper;
        // The check passes on the first attach. A re-attach must resolve to the same activity as
        // the existing wrapper.
        com.facebook.appevents.h.b(contextWrapper == null || Yb.f.c(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // Once-only guard, repeated in t0 because either attach callback may run first.
        if (!injected) {
            injected = true;
            StyleContract entryPoint =
                    ((StyleContract) g());
            // The cast requires this instance to be a StickerStyleFragment, or it throws
            // ClassCastException.
            StickerStyleFragment bindingEntryPoint = (StickerStyleFragment) this;
            // Nothing to inject; only the component is checked.
            entryPoint.getClass();
        }
    }

    @Override
    public final void t0(Context context) {
        // super.t0 runs first, so super.a0() is available when the wrapper is built.
        super.t0(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            StyleContract entryPoint =
                    ((StyleContract) g());
            StickerStyleFragment bindingEntryPoint = (StickerStyleFragment) this;
            // Nothing to inject; only the component is checked.
            entryPoint.getClass();
        }
    }

    @Override
    public final m0_2 u() {
        return Gc.d_2.n(this, super.u());
    }

    @Override
    public final LayoutInflater z0(Bundle savedInstanceState) {
        LayoutInflater inflater = super.z0(savedInstanceState);
        // The inflater from super is cloned, not changed; inflated views get the wrapped context.
        return inflater.cloneInContext(new Yb.h(inflater, this));
    }
}
