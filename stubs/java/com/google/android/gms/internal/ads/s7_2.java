// Stand-in for Google Mobile Ads (not served): the SDK's flag for a search ad's host and path,
// answering its default; no ad server is reached here, so it names this machine.
package com.google.android.gms.internal.ads;

public final class s7_2 {
    public static final s7_2 d = new s7_2("localhost/search");

    private final Object value;

    public s7_2(Object value) {
        this.value = value;
    }

    public Object m() {
        return value;
    }
}
