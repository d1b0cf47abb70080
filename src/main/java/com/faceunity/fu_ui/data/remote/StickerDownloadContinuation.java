/*
 * Kotlin coroutine continuation for StickerDownloadWorker.doWork. It saves an int local in
 * stateIndex, an object in L$0 and the step in label, and each resume re-enters doWork with this
 * object.
 */
package com.faceunity.fu_ui.data.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class StickerDownloadContinuation extends ContinuationImpl {
    int stateIndex;
    Object L$0;
    int label;
    Object result;
    final StickerDownloadWorker worker;

    public StickerDownloadContinuation(final StickerDownloadWorker object, final Continuation<? super StickerDownloadContinuation> continuation) {
        super((Continuation) continuation);
        this.worker = object;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        // Keeps the resumed value or failure for doWork to read once it continues.
        this.result = result;
        // Marks the call as a resumption of the suspended function.
        this.label |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}
