package exportbinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.fenvaro.lib.photos.editor.R;

/**
 * Views of the export preview screen (activity_export_preview): the container its image or
 * video fragment goes in, which is its root.
 */
public final class PreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private PreviewBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return new PreviewBinding((FrameLayout) inflater.inflate(R.layout.activity_export_preview, null, false));
    }
}
