package com.fenvaro.promotion.ads.helper

/**
 * A screen's callback, by kind, holding its screen. Kind 4: the callback CaptureFragment hands its
 * VideoRenderer (the renderer keeps it, and the fragment drops it on destroy).
 */
class PromotionCallback(val target: Any, val kind: Int)
