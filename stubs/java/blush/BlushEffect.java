// Stand-in for the FaceUnity SDK: the prop of the "bs" and "ps" sticker bundles; a prop model with its bundle (see Y6.b_2).
package blush;

import bundle.BeautyDataPath;

public class BlushEffect extends effect.Effect {
    public BlushEffect(BeautyDataPath bundle) {
        super(bundle);
    }
}
