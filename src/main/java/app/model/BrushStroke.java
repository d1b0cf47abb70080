package app.model;

/**
 * One finished brush stroke on the image layer: its path in the view and in the image, its
 * width, edge blur and draw mode, whether it erases, and the view's scale when it was drawn.
 */
public class BrushStroke {
    private PathData linePath;
    private PathData lineImagePath;
    private float size;
    private float gradientWidth;
    private int drawMode;
    private boolean eraser;
    private float viewScale = 1f;

    public PathData getLinePath() {
        return linePath;
    }

    public void setLinePath(PathData linePath) {
        this.linePath = linePath;
    }

    public PathData getLineImagePath() {
        return lineImagePath;
    }

    public void setLineImagePath(PathData lineImagePath) {
        this.lineImagePath = lineImagePath;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getGradientWidth() {
        return gradientWidth;
    }

    public void setGradientWidth(float gradientWidth) {
        this.gradientWidth = gradientWidth;
    }

    public int getDrawMode() {
        return drawMode;
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public float getViewScale() {
        return viewScale;
    }

    public void setViewScale(float viewScale) {
        this.viewScale = viewScale;
    }
}
