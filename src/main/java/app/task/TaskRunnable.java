package app.task;

import java.io.File;

import app.editor.save.TempSaveProcessor;

/** A task posted to the main thread; kind 17 hands a temporary save's file to its processor. */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public TaskRunnable(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 17) {
            ((TempSaveProcessor) target).onTempSaved((File) value);
        }
    }
}
