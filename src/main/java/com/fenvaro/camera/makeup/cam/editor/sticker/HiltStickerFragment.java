/*
 * Adds Hilt component handling to StickerBaseFragment by wrapping the fragment's context in a Hilt
 * context wrapper, creating the fragment component manager lazily and running one injection step
 * on the first attach. getContext and both onAttach overloads go through initComponentContext,
 * which builds the wrapper only once. generatedComponent serves the component that the injection
 * step reads. View models come from Hilt's fragment factory layered over the base factory, and
 * layout inflaters are cloned onto a Hilt wrapper.
 */
package com.fenvaro.camera.makeup.cam.editor.sticker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import com.fenvaro.camera.beauty.editor.FuUiHolder;

import di.FragmentComponentImpl;

public abstract class HiltStickerFragment extends com.fenvaro.camera.makeup.sticker.StickerBaseFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper componentContext;
    /**
     * Set from the get-context-fix flag when the wrapper is built; while it is true, getContext
     * keeps returning the wrapper even after the base context becomes null.
     */
    public boolean contextInjected;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Shared by both onAttach overloads, so the injection block runs once per instance, whichever
     * overload is called first.
     */
    public boolean injected = false;

    public final void initComponentContext() {
        if (componentContext == null) {
            Context context = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(context, this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            // The volatile field is checked again under the lock, so concurrent callers create
            // only one FragmentComponentManager.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Fails when a wrapper already exists and findActivity of it is not this very activity instance.
        Preconditions.checkState(contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initComponentContext();
        if (!injected) {
            injected = true;
            StickerEditorFragmentInjector injector = (StickerEditorFragmentInjector) generatedComponent();
            StickerEditorFragment fragment = (StickerEditorFragment) this;
            // Fetches the editor repository from the singleton component reached through the cast
            // component; both casts throw ClassCastException if the component or this fragment has
            // another type.
            FuUiHolder repository = (FuUiHolder) ((FragmentComponentImpl) injector)
                    .singletonComponent.editorRepositoryProvider.get();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        if (!injected) {
            injected = true;
            StickerEditorFragmentInjector injector = (StickerEditorFragmentInjector) generatedComponent();
            StickerEditorFragment fragment = (StickerEditorFragment) this;
            FuUiHolder repository = (FuUiHolder) ((FragmentComponentImpl) injector)
                    .singletonComponent.editorRepositoryProvider.get();
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater localInflater = super.onGetLayoutInflater(bundle);
        // Each call clones the base inflater onto a new Hilt wrapper, so views inflated through it
        // get the Hilt context.
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    }
}
