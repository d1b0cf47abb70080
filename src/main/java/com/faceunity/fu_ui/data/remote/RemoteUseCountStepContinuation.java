/*
 * Kotlin coroutine continuation for RemoteUseCountAnalysisWork.updateStickerUserCounts. It saves
 * two locals in L$0 and L$1 and the step in label across suspensions.
 */
package com.faceunity.fu_ui.data.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import com.faceunity.fu_ui.database.StickerConfig.RemoteUseCountAnalysisWork;

public final class RemoteUseCountStepContinuation extends ContinuationImpl {
    Object L$0;
    Object L$1;
    int label;
    Object result;
    final RemoteUseCountAnalysisWork work;

    public RemoteUseCountStepContinuation(final RemoteUseCountAnalysisWork object, final Continuation<? super RemoteUseCountStepContinuation> continuation) {
        super((Continuation) continuation);
        this.work = object;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Marks the call as a resumption of the suspended function.
        this.label |= Integer.MIN_VALUE;
        // Passes null for the first parameter along with this object, so on resume the function
        // works from the state saved here rather than from its arguments.
        return work.updateStickerUserCounts(null, this);
    }
}
