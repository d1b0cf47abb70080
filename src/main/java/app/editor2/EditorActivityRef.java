package app.editor2;

import app.editor.model.FreeStyleConfig;
import board.DrawingBoard;
import brush.BrushLayer;
import model.FreeBackgroundParams;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

/**
 * The editor's handle for the brush, text and background panels: each call sets the brush,
 * text or background of the activity's layers and redraws the editor view.
 */
public final class EditorActivityRef {
    public final PhotoEditorActivity activity;

    public final PhotoEditorActivity host;

    public EditorActivityRef(PhotoEditorActivity activity) {
        this.activity = activity;
        this.host = activity;
    }

    /**
     * The doodle board's brush draws in the colour, mode (its stroke type) and size from now on;
     * the first brush puts the board on the photo.
     */
    public final void setBrush(int color, int mode, int size) {
        activity.brushColor = color;
        activity.brushMode = mode;
        activity.brushSize = size;
        if (!(activity.editorView.currentTool instanceof DrawingBoard)) {
            activity.editorView.addLayer(new DrawingBoard(activity, activity.layerContext));
        }
        DrawingBoard board = (DrawingBoard) activity.editorView.currentTool;
        if (board.currentBrush == null) {
            board.addBrush(new BrushLayer(board, board.layerId = activity.nextLayerId));
            ((BrushLayer) board.currentBrush).editorRef = this;
            ((BrushLayer) board.currentBrush).updateBounds(board.bounds, board.bounds, board.bounds, false);
        }
        BrushLayer brush = (BrushLayer) board.currentBrush;
        brush.brushType = mode;
        brush.setBrushSize(size);
        brush.setBrushColor(color);
        redraw();
    }

    public final void applyBrushSettings(int color, int mode, int size) {
        setBrush(color, mode, size);
    }

    public final void setText(String text, int color, int mode, int size) {
        activity.brushText = text;
        setBrush(color, mode, size);
    }

    public final void previewSize(float size, boolean show) {
        activity.brushSize = size;
        activity.showBrushSize = show;
        redraw();
    }

    public final void clearCanvas(int backgroundColor) {
        activity.canvasColor = backgroundColor;
        redraw();
    }

    public final void setTouching(boolean touching) {
        activity.isTouching = touching;
    }

    /** The text tool's align button's name for setTouching (TouchHandler kind 3). */
    public final void onTouchStateChanged(boolean touching) { setTouching(touching); }

    public final void onTouchAt(float x, float y) {
        activity.lastTouchTime = System.currentTimeMillis();
    }

    public final void onStateChanged(int state) {
        activity.brushState = state;
    }

    public final void exit() {
        if (activity.currentFragment != null) {
            activity.removeFragment(activity.currentFragment);
        }
    }

    public final void applyColor(int colorIndex, int position) {
        activity.backgroundColorIndex = colorIndex;
        activity.backgroundColorPosition = position;
        redraw();
    }

    public final void applyBackground(int position, String path) {
        activity.backgroundPosition = position;
        activity.backgroundPath = path;
        redraw();
    }

    public final void setRadius(int radius) {
        activity.cornerRadius = radius;
        redraw();
    }

    public final void onRadiusChanged(int radius) {
        freeStyleConfig().freeRadius = radius;
        setRadius(radius);
    }

    /** The free layout's background panel picked the background at position. */
    public final void onBackgroundPicked(int position, String path) {
        FreeStyleConfig config = freeStyleConfig();
        config.freeBgPosition = position;
        config.freePath = path;
        config.isShowColor = false;
        applyBackground(position, path);
    }

    /** The free layout's background panel picked a colour; position -1 is the custom colour. */
    public final void onColorPicked(int color, int position) {
        FreeStyleConfig config = freeStyleConfig();
        config.freeColorPosition = position;
        config.isShowColor = true;
        config.isCustomColor = position == -1;
        applyColor(color, position);
    }

    /** The free layout's background panel was cancelled: its state as it opened comes back. */
    public final void onCancel(FreeBackgroundParams params) {
        if (params == null) return;
        onRadiusChanged(params.radius);
        if (params.showColor) {
            onColorPicked(params.selectedColor, params.freeColorPosition);
        } else {
            onBackgroundPicked(params.colorPosition, params.path);
        }
    }

    private FreeStyleConfig freeStyleConfig() {
        if (activity.freeStyleConfig == null) activity.freeStyleConfig = new FreeStyleConfig();
        return activity.freeStyleConfig;
    }

    public final void commit(Object params) {
        activity.backgroundParams = params;
        redraw();
    }

    public final void onLayoutTypeSelected(String layoutType) {
        activity.layoutType = layoutType;
    }

    public final void redraw() {
        if (activity.editorView != null) {
            activity.editorView.invalidate();
        }
    }
}
