package com.faceunity.fu_ui.view.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

/**
 * Popup base with the same attach flow as the dialog base. The component is fetched and checked,
 * never injected.
 */
public abstract class HiltStickerPopup extends StickerTabsFragment implements ac.b_2 {
    /**
     * The ContextWrapper for this fragment.
     */

    public ContextWrapper contextWrapper;

    public boolean contextInjected;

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
        // The wrapper is built once and kept for the life of the instance. contextInjected is
        // taken from the base context at that moment.
        if (contextWrapper == null) {
            Context context = super.a0();
            contextWrapper = new Yb.h(context, this);
            contextInjected = r7.a_2.h(super.a0());
        }
    }

    /**
     * The generated component for this fragment.
     */
    public volatile Yb.f componentManager;
    public final Object componentLock = new Object();

    @Override
    public final Object g() {
        // Double-checked locking on componentLock. The volatile field makes the published instance
        // visible to all threads.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new Yb.f(this);
                }
            }
        }
        return componentManager.g();
    }

    public boolean injected = false;

    @Override
    public final void s0(Activity activity) {
        this.i0 = true;
        ContextWrapper contextWrapper = this.contextWrapper;
        // The check passes on the first attach. A re-attach must resolve to the same activity as
        // the existing wrapper.
        com.facebook.appevents.h.b(contextWrapper == null || Yb.f.c(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        // Once-only guard, repeated in t0 because either callback may run first.
        if (!injected) {
            injected = true;
            StickerNavigationHost entryPoint =
                    ((StickerNavigationHost) g());
            // The cast requires this instance to be a StickerSettingFragment, or it throws
            // ClassCastException.
            StickerSettingFragment bindingEntryPoint = (StickerSettingFragment) this;
            // Nothing to inject; only the component is checked.
            entryPoint.getClass();
        }
    }

    @Override
    public final void t0(Context context) {
        // super.t0 runs before the wrapper is built, so the base context exists.
        super.t0(context);
        initContextWrapper();
        if (!injected) {
            injected = true;
            StickerNavigationHost entryPoint =
                    ((StickerNavigationHost) g());
            StickerSettingFragment bindingEntryPoint = (StickerSettingFragment) this;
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
        return inflater.cloneInContext(new Yb.h(inflater, this));
    }
}
