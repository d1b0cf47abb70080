// Stand-in for the FaceUnity SDK: the prop that puts a custom picture behind the person.
package com.faceunity.core.model.prop.bgSegCustom;

import bundle.BeautyDataPath;

public class BgSegCustom extends Y6.b_2 {
    public BgSegCustom(BeautyDataPath bundle) {
        super(bundle);
    }
}
