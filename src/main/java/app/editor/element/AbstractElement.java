package app.editor.element;

import app.editor.layer.EditorHost;
import element.BaseElement;

/** An element with a state that its layer's taps change (8 picked, 32 let go), drawn again on each change. */
public abstract class AbstractElement extends BaseElement implements Element {
    public int state;

    public AbstractElement(EditorHost host) {
        super(host);
    }

    @Override
    public int getState() {
        return state;
    }

    public void updateState(int state) {
        this.state = state;
    }

    public void invalidate() {
        requestRedraw();
    }
}
