package function;

/** A piece of work run later. */
public interface Action {
    Object invoke();
}
