// Stand-in for Google Mobile Ads (not served): the SDK's switch (c) for loading native ads on a
// background thread, off.
package com.google.android.gms.internal.ads;

public final class C7_2 {
    public static final Switch c = new Switch();

    public static final class Switch {
        public Object m() {
            return Boolean.FALSE;
        }
    }
}
