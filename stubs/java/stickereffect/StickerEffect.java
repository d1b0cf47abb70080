// Stand-in for the FaceUnity SDK: a face sticker prop; a prop model with its bundle (see Y6.b_2).
package stickereffect;

import bundle.BeautyDataPath;

public class StickerEffect extends effect.Effect {
    public StickerEffect(BeautyDataPath bundle) {
        super(bundle);
    }
}
