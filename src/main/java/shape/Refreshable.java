/*
 * Declares one refresh operation, with no arguments and no result, for implementers.
 */
package shape;

public interface Refreshable {
    void refresh();
}
