/*
 * Callback interface whose single method, Exitwithprogress, takes no arguments and returns
 * nothing.
 */
package hd.selfie.camera.ctrls;

public interface ADFullistener {

    void Exitwithprogress();
}
