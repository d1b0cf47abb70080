// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.impl.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;

/** An editor of one photo: the photo's bitmap and its temporary file, shown in the layout's view of the given id. */
public abstract class TuImageEditFragment extends TuFragment {
    private final String imageViewId;
    private Bitmap image;
    private File tempFilePath;

    protected TuImageEditFragment(String imageViewId) {
        this.imageViewId = imageViewId;
    }

    public Bitmap getImage() {
        return image;
    }

    public File getTempFilePath() {
        return tempFilePath;
    }

    public void setTempFilePath(File tempFilePath) {
        this.tempFilePath = tempFilePath;
    }

    /** Shows the photo in the view that the edit draws on. */
    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        if (image == null && tempFilePath != null) image = BitmapFactory.decodeFile(tempFilePath.getPath());
        View imageView = view.findViewById(view.getResources().getIdentifier(imageViewId, "id", view.getContext().getPackageName()));
        if (imageView instanceof ImageView) ((ImageView) imageView).setImageBitmap(image);
    }
}
