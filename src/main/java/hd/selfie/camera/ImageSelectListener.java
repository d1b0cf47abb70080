/*
 * Callback contract that reports a selected item by its integer position.
 */
package hd.selfie.camera;

public interface ImageSelectListener {
    void select(int position);
}
