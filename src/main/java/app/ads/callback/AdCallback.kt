package app.ads.callback

/** The failure callback of a banner load: it gets the error's text. */
typealias AdCallback = (String) -> Unit
