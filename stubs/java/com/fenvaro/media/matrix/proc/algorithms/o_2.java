// Stand-in for the image-processing library's job that loads a colour lookup table from the
// app's resources into a lookup algorithm. As on the library's GL thread, the latest load is
// done before the algorithm's next render.
package com.fenvaro.media.matrix.proc.algorithms;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

public final class o_2 implements Runnable {
    private final Resources resources;
    private final int resId;
    private final p_2 target;

    public o_2(Resources resources, int resId, p_2 target, Object unused) {
        this.resources = resources;
        this.resId = resId;
        this.target = target;
        target.pending = this;
    }

    @Override
    public void run() {
        synchronized (target) {
            if (target.pending != this) return;
            if (resId != 0) target.lut = BitmapFactory.decodeResource(resources, resId);
            target.pending = null;
        }
    }
}
