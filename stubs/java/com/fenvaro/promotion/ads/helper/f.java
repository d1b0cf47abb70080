// Stand-in for the promotion SDK's listener of its ads helper's native preloads (f), which the
// app's native ad provider hands on as the listener of its loads; no registry serves the SDK and
// nothing loads here.
package com.fenvaro.promotion.ads.helper;

import app.editor.listener.ReadyResultListener;

public interface f extends ReadyResultListener {
}
