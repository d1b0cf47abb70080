// Stand-in for the FaceUnity SDK: the listener that the open camera hands each preview frame to.
package camera;

import preview.PreviewData;

public interface CameraListener {
    void onPreviewData(PreviewData previewData);
}
