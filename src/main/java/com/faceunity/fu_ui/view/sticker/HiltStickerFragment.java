package com.faceunity.fu_ui.view.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

import com.faceunity.fu_ui.FuUiCallback;

/**
 * Builds the wrapped context and injects fuUiCallback once, on whichever attach callback runs
 * first.
 */
public abstract class HiltStickerFragment extends BaseStickerFragment implements ac.b_2 {
    public ContextWrapper contextWrapper;
    public boolean contextInjected;

    public volatile Yb.f componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Context a0() {
        // Returns null before attach unless contextInjected is already set, so callers must handle
        // a null context.
        if (super.a0() == null && !contextInjected) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    /**
     * The injected flag lets both attach callbacks call this, and only the first call reads the
     * provider.
     */
    public final void inject() {
        if (!injected) {
            injected = true;
            // The cast requires this instance to be a StickerPanelFragment; any other subclass
            // throws ClassCastException here.
            StickerEntryPoint entryPoint = (StickerEntryPoint) g();
            ((StickerPanelFragment) this).fuUiCallback = (FuUiCallback) ((di.FragmentComponentImpl) entryPoint).singletonComponent.fuUiCallbackProvider.get();
        }
    }

    public final void initContextWrapper() {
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
        // The check passes on the first attach. Later, the existing wrapper must resolve to this
        // same activity.
        com.facebook.appevents.h.b(contextWrapper == null || Yb.f.c(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override
    public final void t0(Context context) {
        // super.t0 runs first, so the base context exists before the wrapper is built from it.
        super.t0(context);
        initContextWrapper();
        inject();
    }

    @Override
    public final m0_2 u() {
        return Gc.d_2.n(this, super.u());
    }

    @Override
    public final LayoutInflater z0(Bundle savedInstanceState) {
        LayoutInflater inflater = super.z0(savedInstanceState);
        // Each call clones the inflater from super, which stays unchanged; views inflated here get
        // the wrapped context.
        return inflater.cloneInContext(new Yb.h(inflater, this));
    }
}
