/*
 * Kotlin coroutine continuation for RemoteUseCountAnalysisWork.doWork. It saves one local in L$0
 * and the step in label, and each resume re-enters doWork with this object.
 */
package com.faceunity.fu_ui.data.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import com.faceunity.fu_ui.database.StickerConfig.RemoteUseCountAnalysisWork;

public final class RemoteUseCountContinuation extends ContinuationImpl {
    Object L$0;
    int label;
    Object result;
    final RemoteUseCountAnalysisWork work;

    public RemoteUseCountContinuation(final RemoteUseCountAnalysisWork object, final Continuation<? super RemoteUseCountContinuation> continuation) {
        super((Continuation) continuation);
        this.work = object;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        // Holds the resumed value or failure for doWork to read at the step recorded in label.
        this.result = result;
        // Marks the call as a resumption of the suspended function.
        this.label |= Integer.MIN_VALUE;
        return work.doWork(this);
    }
}
