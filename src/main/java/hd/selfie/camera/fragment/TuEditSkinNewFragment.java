/*
 * When face detection succeeds, this runs handleAction(0), sets parameter index 0 to progress 0.5
 * through the parent's change handler, re-renders, runs handleAction(35) and hides the config
 * view. A failed detection only runs the parent's handler.
 */
package hd.selfie.camera.fragment;

import org.lasque.tusdk.impl.components.filter.TuEditSkinFragment;
import org.lasque.tusdk.impl.view.widget.ParameterConfigViewInterface;

public class TuEditSkinNewFragment extends TuEditSkinFragment {

    @Override
    protected void onFaceDetectionResult(boolean result) {
        super.onFaceDetectionResult(result);
        if (result) {
            handleAction(0);
            float progress=0.5f;
            super.onParameterConfigDataChanged((ParameterConfigViewInterface) getConfigView(), 0, progress);
            requestRender();
            handleAction(35);
            setConfigViewShowState(false);
        }
    }
}
