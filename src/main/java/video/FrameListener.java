/*
 * Callback pair receiving a byte range of input and of output data.
 */
package video;

public interface FrameListener {

    void onInputData(byte[] data, int offset, int length);


    void onOutputData(byte[] data, int offset, int length);
}
