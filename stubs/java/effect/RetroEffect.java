// Stand-in for the FaceUnity SDK: the photo editor's retro effect, a prop on its bundle.
package effect;

import bundle.BeautyDataPath;

public class RetroEffect extends Effect {
    public RetroEffect() {
        super(new BeautyDataPath("effect/retro.bundle"));
    }
}
