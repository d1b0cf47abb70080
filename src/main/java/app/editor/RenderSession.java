package app.editor;

/** A render of the editor's image: the renderer that draws what it produces. */
public class RenderSession {
    public Renderer renderer;
}
