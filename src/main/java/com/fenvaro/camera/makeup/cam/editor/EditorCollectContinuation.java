/*
 * Kotlin continuation that holds the suspended state of TimestampFlowCollector.emit; on resume it
 * stores the result and calls emit again with itself.
 */
package com.fenvaro.camera.makeup.cam.editor;

public final class EditorCollectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object result;
    int label;
    Object value;
    final TimestampFlowCollector collector;

    public EditorCollectContinuation(TimestampFlowCollector timestampFlowCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.collector = timestampFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resumed call rather than a fresh one.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
