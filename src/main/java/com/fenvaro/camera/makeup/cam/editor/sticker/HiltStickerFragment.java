package com.fenvaro.camera.makeup.cam.editor.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.m0_2;

import com.fenvaro.camera.beauty.editor.EditorRepository;

import di.FragmentComponentImpl;

public abstract class HiltStickerFragment extends com.fenvaro.camera.makeup.sticker.StickerBaseFragment implements ac.b_2 {
    public ContextWrapper componentContext;
    public boolean contextInjected;
    public volatile Yb.f componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /**
     * Builds the wrapper at most once. contextInjected is captured from the superclass context at
     * that moment and never recomputed.
     */
    public final void initComponentContext() {
        if (componentContext == null) {
            Context context = super.a0();
            componentContext = new Yb.h(context, this);
            contextInjected = r7.a_2.h(super.a0());
        }
    }

    @Override
    public final Context a0() {
        // Returns null only while the superclass has no context and contextInjected is false.
        // Otherwise it returns the cached wrapper.
        if (super.a0() == null && !contextInjected) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public final Object g() {
        // Double-checked locking. The volatile field ensures a thread that skips the lock sees a
        // fully built instance, and only one is ever created.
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
        // Fails when a wrapper already exists and Yb.f.c of it is not this very activity instance.
        com.facebook.appevents.h.b(contextWrapper == null
                        || Yb.f.c(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initComponentContext();
        // The injected flag limits this block to a single run, whichever of s0 and t0 comes first.
        if (!injected) {
            injected = true;
            StickerEditorFragmentInjector injector = (StickerEditorFragmentInjector) g();
            StickerEditorFragment fragment = (StickerEditorFragment) this;
            EditorRepository repository = (EditorRepository) ((FragmentComponentImpl) injector)
                    .singletonComponent.editorRepositoryProvider.get();
        }
    }

    @Override
    public final void t0(Context context) {
        super.t0(context);
        initComponentContext();
        if (!injected) {
            injected = true;
            StickerEditorFragmentInjector injector = (StickerEditorFragmentInjector) g();
            StickerEditorFragment fragment = (StickerEditorFragment) this;
            EditorRepository repository = (EditorRepository) ((FragmentComponentImpl) injector)
                    .singletonComponent.editorRepositoryProvider.get();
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
