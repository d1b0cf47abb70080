package com.faceunity.fu_ui.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.davemorrissey.labs.subscaleview.ImageSource;

import databinding.PreviewViewBinding;

public final class ImageTarget extends b3.b_2 {

    public final PreviewViewBinding binding;
    public final PreviewFragment owner;

    public ImageTarget(PreviewFragment fragment, PreviewViewBinding binding) {
        super(0);
        this.owner = fragment;
        this.binding = binding;
    }

    /**
     * Stored on the fragment before display, so the owner holds the bitmap shown. cachedBitmap
     * keeps the view from recycling it.
     */
    @Override
    public final void e(Object resource) {
        Bitmap bitmap = (Bitmap) resource;
        this.owner.loadedBitmap = bitmap;
        this.binding.imageView.setImage(ImageSource.cachedBitmap(bitmap));
    }

    /**
     * Nothing is done when the target is cleared.
     */
    @Override
    public final void j(Drawable placeholder) {
    }
}
