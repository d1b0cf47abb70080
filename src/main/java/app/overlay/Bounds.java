/*
 * Mutable integer rectangle: position x, y plus width and height.
 */
package app.overlay;

public final class Bounds {
    public int height;
    public int width;
    public int x;
    public int y;
}
