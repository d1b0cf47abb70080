/*
 * Kotlin continuation for NonEmptyListEmitter.emit, with two slots for saved values; resuming
 * stores the result and re-enters emit with itself.
 */
package com.fenvaro.camera.makeup.cam.editor;

public final class EditorCollectContinuationAlt extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object result;
    int label;
    Object valueA;
    Object valueB;
    final NonEmptyListEmitter emitter;

    public EditorCollectContinuationAlt(NonEmptyListEmitter nonEmptyListEmitter, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.emitter = nonEmptyListEmitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The set top bit of label tells emit that it is resuming, not starting over.
        this.label |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
