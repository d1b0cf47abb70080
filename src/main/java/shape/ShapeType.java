/*
 * Lists the two shape kinds, a quadrangle and a path.
 */
package shape;

public enum ShapeType {
    QUADRANGLE,
    PATH,
}
