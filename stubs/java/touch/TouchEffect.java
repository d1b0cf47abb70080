// Stand-in for the FaceUnity SDK: a prop that reacts to touches (the SDK's TouchProp); a prop model with its bundle (see Y6.b_2).
package touch;

import bundle.BeautyDataPath;

public class TouchEffect extends effect.Effect {
    public TouchEffect(BeautyDataPath bundle) {
        super(bundle);
    }

    /** Takes back what touches set on it: its parameters are cleared. */
    public void reset() {
        b().clear();
    }
}
