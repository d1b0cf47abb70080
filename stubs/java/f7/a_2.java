// Stand-in for the FaceUnity SDK: one of its prop kinds, by the minified name that the camera's
// sticker handling tells apart from the others (StateCollector); a prop with its bundle (see Y6.b_2).
package f7;

import bundle.BeautyDataPath;

public class a_2 extends Y6.b_2 {
    public a_2(BeautyDataPath bundle) {
        super(bundle);
    }
}
