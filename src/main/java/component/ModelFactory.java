package component;

/** Makes the models of the type a ModelBinding pairs it with. */
public interface ModelFactory {
}
