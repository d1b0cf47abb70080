// Stand-in for Google Mobile Ads (not served): the SDK's kinds of signal-collection (SCAR) requester,
// as an ad request's "query_info_type" names them.
package com.google.android.gms.internal.ads;

public enum yq {
    SCAR_REQUEST_TYPE_UNSPECIFIED,
    SCAR_REQUEST_TYPE_ADMOB,
    SCAR_REQUEST_TYPE_INBOUND_MEDIATION,
    SCAR_REQUEST_TYPE_GBID,
    SCAR_REQUEST_TYPE_GOLDENEYE,
    SCAR_REQUEST_TYPE_YAVIN,
    SCAR_REQUEST_TYPE_UNITY,
    SCAR_REQUEST_TYPE_PAW,
    SCAR_REQUEST_TYPE_GUILDER,
    SCAR_REQUEST_TYPE_GAM_S2S
}
