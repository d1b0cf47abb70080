/*
 * Receives a Glide bitmap load for PreviewFragment: the bitmap is stored on the fragment and shown
 * in the binding's previewImage.
 */
package com.faceunity.fu_ui.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;

import databinding.PreviewBinding;

public final class ImageTarget extends CustomTarget<Bitmap> {

    public final PreviewBinding binding;
    public final PreviewFragment owner;

    public ImageTarget(PreviewFragment fragment, PreviewBinding binding) {
        super();
        this.owner = fragment;
        this.binding = binding;
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        this.owner.loadedBitmap = bitmap;
        // cachedBitmap keeps the view from recycling the bitmap, which the fragment still
        // references through loadedBitmap.
        this.binding.previewImage.setImage(ImageSource.cachedBitmap(bitmap));
    }

    /**
     * Nothing is released here, so the last bitmap stays both on screen and in the fragment.
     */
    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
