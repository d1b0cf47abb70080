package gesture;

/**
 * A gesture the editor view hands to its layers beside the plain touch events (the layers that
 * take it decide from its kind whether they use it).
 */
public final class GestureInput {
}
