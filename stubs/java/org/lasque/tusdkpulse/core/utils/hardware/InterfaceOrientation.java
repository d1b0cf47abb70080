// Stand-in for TuSDK Pulse (org.lasque.tusdkpulse, com.tusdk.pulse), a camera SDK that no registry serves:
// only the members that the com.fenvaro.camera code calls, written from those callers.
package org.lasque.tusdkpulse.core.utils.hardware;

/** The device's orientation, with the degrees that the interface turns by. */
public enum InterfaceOrientation {
    Portrait(0), LandscapeLeft(90), PortraitUpsideDown(180), LandscapeRight(270);

    private final int degree;

    InterfaceOrientation(int degree) {
        this.degree = degree;
    }

    public int getDegree() {
        return degree;
    }

    /** The orientation nearest to a sensor angle in degrees. */
    public static InterfaceOrientation fromDegree(int degree) {
        return values()[((degree + 45) / 90) % 4];
    }
}
