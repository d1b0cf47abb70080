// Stand-in for the FaceUnity SDK: the result of one render call. The stand-in passes the frame
// through, so the output is the input's texture.
package render;

public class RenderOutputData {
    public RenderInputData.Texture texture;
}
