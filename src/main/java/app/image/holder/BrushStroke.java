/*
 * Saving and loading a stroke are a matched pair: serialize writes its scalar values, an
 * eight-number bounds array and both point lists as flat arrays, and deSerialize_2 reads them back
 * by the same keys and positions. No Path is written. Reading rebuilds one straight-line path
 * through the finger points and stores that same object in all six path fields. Both methods
 * depend on fixed orders, of bounds and of the four numbers per point, so changing the order in
 * one means changing it in the other.
 */
package app.image.holder;

import android.graphics.Path;
import android.util.JsonWriter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import app.editor.ReadContext;

/**
 * One stroke of the doodle brush: its kind (shapeType, BrushLayer's stroke types), colour, size,
 * text, the points the finger passed (points) and the smoothed ones the pen brushes draw
 * (hwPoints), where it went down and up, its bounds, and the path each kind draws. A saved edit
 * keeps the values and points; the path is drawn again through the points when it is read back.
 */
public class BrushStroke {
    /**
     * Both lists are final and are only refilled in place by readPoints, so any reference to them
     * held elsewhere sees the loaded points.
     */
    public final ArrayList<BrushPoint> points = new ArrayList<>();
    public final ArrayList<BrushPoint> hwPoints = new ArrayList<>();
    private int shapeType;
    private int color;
    private int size;
    private int textSize;
    private String text;
    private float downX, downY, upX, upY;
    private float leftMin, topMin, rightMax, bottomMax;
    private float dashSpace;
    private int magicPosition;
    /**
     * Starts at 1 for a new stroke, but a saved object without the key reads back as 0, because
     * fastjson's getFloatValue gives 0 for a missing key.
     */
    private float magicScale = 1f;
    private float eraserSize;
    private boolean eraser;
    private Path path, linePath, dashPath, glowPath, strokePath, eraserPath;

    public int getShapeType() { return shapeType; }
    public void setShapeType(int shapeType) { this.shapeType = shapeType; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public int getTextSize() { return textSize; }
    public void setTextSize(int textSize) { this.textSize = textSize; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public float getDownX() { return downX; }
    public void setDownX(float downX) { this.downX = downX; }
    public float getDownY() { return downY; }
    public void setDownY(float downY) { this.downY = downY; }
    public float getUpX() { return upX; }
    public void setUpX(float upX) { this.upX = upX; }
    public float getUpY() { return upY; }
    public void setUpY(float upY) { this.upY = upY; }
    public float getLeftMin() { return leftMin; }
    public void setLeftMin(float leftMin) { this.leftMin = leftMin; }
    public float getTopMin() { return topMin; }
    public void setTopMin(float topMin) { this.topMin = topMin; }
    public float getRightMax() { return rightMax; }
    public void setRightMax(float rightMax) { this.rightMax = rightMax; }
    public float getBottomMax() { return bottomMax; }
    public void setBottomMax(float bottomMax) { this.bottomMax = bottomMax; }
    public float getDashSpace() { return dashSpace; }
    public void setDashSpace(float dashSpace) { this.dashSpace = dashSpace; }
    public int getMagicPosition() { return magicPosition; }
    public void setMagicPosition(int magicPosition) { this.magicPosition = magicPosition; }
    public float getMagicScale() { return magicScale; }
    public void setMagicScale(float magicScale) { this.magicScale = magicScale; }
    public float getEraserSize() { return eraserSize; }
    public void setEraserSize(float eraserSize) { this.eraserSize = eraserSize; }
    public boolean isEraser() { return eraser; }
    public void setEraser(boolean eraser) { this.eraser = eraser; }
    public Path getPath() { return path; }
    public void setPath(Path path) { this.path = path; }
    public Path getLinePath() { return linePath; }
    public void setLinePath(Path linePath) { this.linePath = linePath; }
    public Path getDashPath() { return dashPath; }
    public void setDashPath(Path dashPath) { this.dashPath = dashPath; }
    public Path getGlowPath() { return glowPath; }
    public void setGlowPath(Path glowPath) { this.glowPath = glowPath; }
    public Path getStrokePath() { return strokePath; }
    public void setStrokePath(Path strokePath) { this.strokePath = strokePath; }
    public Path getEraserPath() { return eraserPath; }
    public void setEraserPath(Path eraserPath) { this.eraserPath = eraserPath; }

    /**
     * Paths are not written; only the values they are drawn from are, and deSerialize_2 rebuilds a
     * path from the points.
     */
    public void serialize(JsonWriter writer) throws IOException {
        writer.beginObject();
        writer.name("shapeType").value(shapeType);
        writer.name("color").value(color);
        writer.name("size").value(size);
        writer.name("textSize").value(textSize);
        writer.name("text").value(text);
        // deSerialize_2 reads these eight values by index 0 to 7, so their order here is the
        // format.
        writer.name("bounds").beginArray().value(downX).value(downY).value(upX).value(upY)
                .value(leftMin).value(topMin).value(rightMax).value(bottomMax).endArray();
        writer.name("dashSpace").value(dashSpace);
        writer.name("magicPosition").value(magicPosition);
        writer.name("magicScale").value(magicScale);
        writer.name("eraserSize").value(eraserSize);
        writer.name("eraser").value(eraser);
        writePoints(writer, "points", points);
        writePoints(writer, "hwPoints", hwPoints);
        writer.endObject();
    }

    private static void writePoints(JsonWriter writer, String name, ArrayList<BrushPoint> list) throws IOException {
        writer.name(name).beginArray();
        for (BrushPoint point : list) {
            // Each point adds four flat values, x, y, width and alpha, so a stroke of three points
            // writes an array of twelve numbers.
            writer.value(point.x).value(point.y).value(point.width).value(point.alpha);
        }
        writer.endArray();
    }

    /** Reads what serialize wrote and draws the stroke's path again through its points. */
    public void deSerialize_2(JSONObject json, ReadContext context) {
        shapeType = json.getIntValue("shapeType");
        color = json.getIntValue("color");
        size = json.getIntValue("size");
        textSize = json.getIntValue("textSize");
        // A null text is written as JSON null and reads back as null.
        text = json.getString("text");
        JSONArray bounds = json.getJSONArray("bounds");
        // An absent array, or one of any other length, leaves all eight fields at their current
        // values rather than reading part of them.
        if (bounds != null && bounds.size() == 8) {
            downX = bounds.getFloatValue(0);
            downY = bounds.getFloatValue(1);
            upX = bounds.getFloatValue(2);
            upY = bounds.getFloatValue(3);
            leftMin = bounds.getFloatValue(4);
            topMin = bounds.getFloatValue(5);
            rightMax = bounds.getFloatValue(6);
            bottomMax = bounds.getFloatValue(7);
        }
        // Each missing key below reads as 0 or false through fastjson's primitive getters, not as
        // an exception.
        dashSpace = json.getFloatValue("dashSpace");
        magicPosition = json.getIntValue("magicPosition");
        magicScale = json.getFloatValue("magicScale");
        eraserSize = json.getFloatValue("eraserSize");
        eraser = json.getBooleanValue("eraser");
        // Points must be loaded before the path is built from them below.
        readPoints(json.getJSONArray("points"), points);
        readPoints(json.getJSONArray("hwPoints"), hwPoints);
        // The first point starts the path and each later one adds a straight segment to it, so an
        // empty list gives an empty Path and a single point gives only a move.
        Path line = new Path();
        for (int i = 0; i < points.size(); i++) {
            BrushPoint point = points.get(i);
            if (i == 0) line.moveTo(point.x, point.y);
            else line.lineTo(point.x, point.y);
        }
        // All six fields now share one Path object, so changing it through any getter changes what
        // every field returns.
        path = linePath = dashPath = glowPath = strokePath = eraserPath = line;
    }

    private static void readPoints(JSONArray array, ArrayList<BrushPoint> list) {
        // The list is cleared first, so reading the same stroke twice does not append duplicate
        // points, and a missing array leaves it empty.
        list.clear();
        if (array == null) return;
        // The i + 3 bound reads only whole groups of four; an array of ten values gives two points
        // and ignores the last two.
        for (int i = 0; i + 3 < array.size(); i += 4) {
            BrushPoint point = new BrushPoint().set(array.getFloatValue(i), array.getFloatValue(i + 1), array.getFloatValue(i + 2));
            // Alpha is set separately because set(x, y, width) leaves it at its default of 255.
            point.alpha = array.getIntValue(i + 3);
            list.add(point);
        }
    }
}
