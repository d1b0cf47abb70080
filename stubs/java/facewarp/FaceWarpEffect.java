// Stand-in for the FaceUnity SDK: a face-warp prop; a prop model with its bundle (see Y6.b_2).
package facewarp;

import bundle.BeautyDataPath;

public class FaceWarpEffect extends effect.Effect {
    public FaceWarpEffect(BeautyDataPath bundle) {
        super(bundle);
    }
}
