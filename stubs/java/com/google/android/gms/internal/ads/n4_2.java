// Stand-in for Google Mobile Ads (not served): the error the SDK's signal source raises when it
// can't add its signals to an ad's URL.
package com.google.android.gms.internal.ads;

public class n4_2 extends Exception {
    public n4_2(String message) {
        super(message);
    }
}
