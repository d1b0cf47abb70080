// Stand-in for the FaceUnity SDK: a prop that reacts to touches; a prop model with its bundle (see Y6.b_2).
package touch;

import bundle.BeautyDataPath;

public class TouchEffect extends effect.Effect {
    public TouchEffect(BeautyDataPath bundle) {
        super(bundle);
    }
}
