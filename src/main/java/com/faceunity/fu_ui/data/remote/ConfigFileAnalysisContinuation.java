/*
 * Kotlin coroutine continuation for ConfigFileAnalysisWork.doWork. The state machine keeps its
 * step in label and two saved locals in L$0 and L$1, and each resume re-enters doWork with this
 * same object.
 */
package com.faceunity.fu_ui.data.remote;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import com.faceunity.fu_ui.database.StickerConfig.ConfigFileAnalysisWork;

public final class ConfigFileAnalysisContinuation extends ContinuationImpl {
    Object L$0;
    Object L$1;
    int label;
    Object result;
    final ConfigFileAnalysisWork work;

    public ConfigFileAnalysisContinuation(final ConfigFileAnalysisWork object, final Continuation<? super ConfigFileAnalysisContinuation> continuation) {
        super((Continuation) continuation);
        this.work = object;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        // The resumed value or failure is kept here for doWork to read when it continues from the
        // step in label.
        this.result = result;
        // Marks the call as a resumption of the suspended function.
        this.label |= Integer.MIN_VALUE;
        return work.doWork(this);
    }
}
