// Stand-in for the FaceUnity SDK: the base of a model's controller. It keeps the bundle and the
// parameters it was last given.
package com.faceunity.core.controller;

import beauty.ParamsSnapshot;
import bundle.BeautyDataPath;
import java.util.LinkedHashMap;

public abstract class i_2 {
    public BeautyDataPath bundle;
    public LinkedHashMap params;

    /** Applies a model's data. */
    public abstract void a(ParamsSnapshot data);

    /** Loads a bundle with its parameters. */
    public void b(BeautyDataPath bundle, LinkedHashMap params, Object extra) {
        this.bundle = bundle;
        this.params = params;
    }
}
