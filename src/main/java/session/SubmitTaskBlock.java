package session;

import kotlin.jvm.functions.Function2;

/** Runs a task of the screen's with the session and the given argument. */
public class SubmitTaskBlock implements CameraSession.Block {
    private final CameraSession session;
    private final Function2<CameraSession, Object, Object> task;
    private final Object argument;

    public SubmitTaskBlock(CameraSession session, Function2<CameraSession, Object, Object> task, Object argument, Object continuation) {
        this.session = session;
        this.task = task;
        this.argument = argument;
    }

    @Override
    public Object invoke(CameraSession session) {
        return task.invoke(this.session, argument);
    }
}
