package app.editor;

/** A render of the editor's image: the renderer that draws what it produces. */
public class RenderSession {
    public Renderer renderer;

    /** The compare touch's name for the renderer (ui.touch.TouchHandler). */
    public Renderer getMapper() {
        return renderer;
    }
}
