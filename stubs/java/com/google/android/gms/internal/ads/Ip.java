// Stand-in for Google Mobile Ads (not served): an ad request's configuration as the app reads it:
// the flag r, and d, its ad parameters with the video (V) and rewarded (a0) options, null when
// unset.
package com.google.android.gms.internal.ads;

public class Ip {
    public boolean r;
    public final Params d = new Params();

    public static final class Params {
        public Object V;
        public Object a0;
    }
}
