// Stand-in for the FaceUnity SDK: the prop of the "er" sticker bundles; a prop model with its bundle (see Y6.b_2).
package eye;

import bundle.BeautyDataPath;

public class EyeEffect extends effect.Effect {
    public EyeEffect(BeautyDataPath bundle) {
        super(bundle);
    }
}
