// Stand-in for the FaceUnity SDK: the portrait segmentation modes, passed on by index.
package enums;

public enum PortraitSegmentationMode {
    MODE_SEG_GPU_METING;

    public int getIndex() {
        return ordinal();
    }
}
