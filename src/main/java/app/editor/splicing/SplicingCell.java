package app.editor.splicing;

/** One cell of a stitch: how far down the stitch (in the layout's units) its image starts. */
public class SplicingCell {
    public float offset;
}
