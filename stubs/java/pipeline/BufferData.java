// Stand-in for the FaceUnity SDK: a render input's image buffer and its format.
package pipeline;

import enums.InputBufferType;

public class BufferData {
    public final byte[] buffer;
    public final InputBufferType format;

    public BufferData(byte[] buffer, InputBufferType format) {
        this.buffer = buffer;
        this.format = format;
    }
}
