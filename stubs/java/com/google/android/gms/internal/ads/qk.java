// Stand-in for Google Mobile Ads (not served): the SDK's ad event reporter, which the app only hands
// on to its background task; the stand-in holds nothing.
package com.google.android.gms.internal.ads;

public class qk {
}
