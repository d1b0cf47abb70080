/*
 * Callback given the adapter position chosen by a tap in OptionAdapter. In expanded mode, position
 * 0 is the "none" row.
 */
package app.editor.adapter;

public interface OptionListener {
    void selectPosition(int position);
}
