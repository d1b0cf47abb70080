// Stand-in for the FaceUnity SDK: a hand-gesture-triggered prop; a prop model with its bundle (see Y6.b_2).
package gesture;

import bundle.BeautyDataPath;

public class GestureProcessorResult extends effect.Effect {
    public GestureProcessorResult(BeautyDataPath bundle) {
        super(bundle);
    }
}
