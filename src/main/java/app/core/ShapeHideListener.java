package app.core;

import com.fenvaro.lib.photos.editor.widget.Presenter;

/**
 * Told when a floating ShapeView has been hidden and taken off the window; target is the screen
 * it answers for (BreadcrumbViewHolder reads it as its StorageActivity).
 */
public abstract class ShapeHideListener implements Presenter {
    public Object target;

    public abstract void onShapeHidden();
}
