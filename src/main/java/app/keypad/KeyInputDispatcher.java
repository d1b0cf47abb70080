package app.keypad;

/** The pin pad's digit-key handler: target is the PinLockView that takes the digits. */
public final class KeyInputDispatcher {
    public final Object target;

    public KeyInputDispatcher(Object target) {
        this.target = target;
    }
}
