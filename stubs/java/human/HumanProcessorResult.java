// Stand-in for the FaceUnity SDK: the effect prop of type 1 (see FaceUnityViewModel.applyEffect); a prop model with its bundle (see Y6.b_2).
package human;

import bundle.BeautyDataPath;

public class HumanProcessorResult extends effect.Effect {
    public HumanProcessorResult(BeautyDataPath bundle) {
        super(bundle);
    }
}
