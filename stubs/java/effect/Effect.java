// Stand-in for the FaceUnity SDK: the prop that the camera and the makeup editor put on the
// renderer (stickers, AR effects, outlines); a prop with its bundle (see Y6.b_2).
package effect;

import bundle.BeautyDataPath;

public class Effect extends Y6.b_2 {
    public Effect(BeautyDataPath bundle) {
        super(bundle);
    }

    /** The prop's bundle. */
    public BeautyDataPath getStickerData() {
        return f;
    }
}
