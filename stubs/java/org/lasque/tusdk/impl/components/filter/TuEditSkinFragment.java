// Stand-in for TuSDK (org.lasque.tusdk), a camera SDK that no registry serves: only the members that the
// hd.selfie.camera code calls, written from those callers.
package org.lasque.tusdk.impl.components.filter;

import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.view.widget.ParameterConfigViewInterface;

import java.io.File;

/** The skin editor: the chosen action, the parameters set, and whether its parameter view shows. */
public class TuEditSkinFragment extends TuFragment {
    private final SparseArray<Float> parameters = new SparseArray<>();
    private int action;
    private boolean configViewShown;
    private View configView;
    private File tempFilePath;

    public void setTempFilePath(File tempFilePath) {
        this.tempFilePath = tempFilePath;
    }

    /** Shows the photo that the skin edit works on. */
    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);
        ImageView image = new ImageView(view.getContext());
        if (tempFilePath != null) image.setImageBitmap(BitmapFactory.decodeFile(tempFilePath.getPath()));
        view.addView(image);
    }

    protected void onFaceDetectionResult(boolean result) {
    }

    public void handleAction(int action) {
        this.action = action;
    }

    protected void onParameterConfigDataChanged(ParameterConfigViewInterface view, int index, float progress) {
        parameters.put(index, progress);
    }

    public View getConfigView() {
        return configView;
    }

    public void requestRender() {
    }

    public void setConfigViewShowState(boolean shown) {
        configViewShown = shown;
    }
}
