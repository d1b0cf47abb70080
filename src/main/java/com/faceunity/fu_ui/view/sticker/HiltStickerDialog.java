package com.faceunity.fu_ui.view.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import androidx.lifecycle.m0_2;

/**
 * Same attach flow as the other sticker bases, but nothing is injected. The component is only
 * fetched and checked.
 */
public abstract class HiltStickerDialog extends StickerTabsFragment implements ac.b_2 {
    public ContextWrapper contextWrapper;
    public boolean contextInjected;

    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Context a0() {
        // Returns null before attach unless contextInjected is already set.
        if (super.a0() == null && !contextInjected) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    public final void initContextWrapper() {
        if (contextWrapper == null) {
            Context context = super.a0();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            contextInjected = r7.a_2.h(super.a0());
        }
    }


    @Override
    public final Object g() {
        // Double-checked locking on componentLock. The volatile field makes the published instance
        // visible to all threads.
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
    public final void s0(Activity activity) {
        this.i0 = true;
        ContextWrapper contextWrapper = this.contextWrapper;
        // The check passes on the first attach. A re-attach must resolve to the same activity as
        // the existing wrapper.
        com.facebook.appevents.h.b(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // Once-only guard. Either attach callback may run first, so both carry it.
        if (!injected) {
            injected = true;
            StickerComponentKey entryPoint =
                    ((StickerComponentKey) g());
            // The cast requires this instance to be a DefaultStickerFragment, or it throws
            // ClassCastException.
            DefaultStickerFragment bindingEntryPoint = (DefaultStickerFragment) this;
            // Nothing to inject; only the component is checked.
            entryPoint.getClass();
        }
    }

    @Override
    public final void t0(Context context) {
        // super.t0 runs before the wrapper is built, so super.a0() is available.
        super.t0(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            StickerComponentKey entryPoint =
                    ((StickerComponentKey) g());
            DefaultStickerFragment bindingEntryPoint = (DefaultStickerFragment) this;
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
        // Views inflated through this clone use the wrapped context instead of the plain one.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
