package element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.RectF;
import android.util.JsonWriter;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import app.editor.ReadContext;
import app.editor.ReadResult;
import app.editor.layer.EditorHost;

/**
 * What the elements of a layer share: the layer that hosts them, the rect of their image and the
 * rect it is shown in, and their transform (scale, rotation, mirroring), which they write to and
 * read from an edit record. Each kind draws itself and takes the touches it answers.
 */
public abstract class BaseElement implements Element {
    public final EditorHost host;
    public final Context hostContext;
    public final RectF imageRect = new RectF();
    public final RectF displayRect = new RectF();
    public final Matrix matrix = new Matrix();
    public float scale = 1.0f;
    public float rotation;
    public float lastScaleX = 1.0f;
    public float lastScaleY = 1.0f;
    public int mirrorState;
    public boolean freeScale;
    public boolean clearOnTap;
    /** Its kind among the layer's elements, its layer's id, whether it can be edited, fills the canvas or is outlined, and the icons of its handles. */
    public int elementType;
    public int elementKind;
    public int layerId;
    public boolean editable;
    public boolean fillsCanvas;
    public boolean outlineEnabled;
    public Drawable primaryIcon;
    public Drawable secondaryIcon;

    public BaseElement(EditorHost host) {
        this.host = host;
        this.hostContext = host.context;
    }

    public void setElementType(int type) {
        elementType = type;
    }

    /** Asks the host layer to draw again. */
    public void requestRedraw() {
        host.refresh();
    }

    public void refresh() {
        requestRedraw();
    }

    /** Redraws after a change of the given kind (16: shown or hidden from the layers list). */
    public void update(int change) {
        refresh();
    }

    public void draw(Canvas canvas) {
    }

    public void beginDraw(Canvas canvas) {
    }

    public void toggleMirror() {
        mirrorState = mirrorState == 0 ? 1 : 0;
        matrix.postScale(-1f, 1f, displayRect.centerX(), displayRect.centerY());
    }

    public void rotate(float degrees) {
        rotation = (rotation + degrees) % 360f;
        matrix.postRotate(degrees, displayRect.centerX(), displayRect.centerY());
    }

    /** Scales by sx and sy against the last scale step, about the element's centre. */
    public void postScale(float sx, float sy, boolean fromGesture) {
        float stepX = sx / lastScaleX;
        float stepY = sy / lastScaleY;
        lastScaleX = sx;
        lastScaleY = sy;
        scale *= stepX;
        matrix.postScale(stepX, stepY, displayRect.centerX(), displayRect.centerY());
    }

    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void updateBounds(RectF displayBounds, RectF contentBounds, RectF viewBounds, boolean refresh) {
        displayRect.set(displayBounds);
        imageRect.set(contentBounds);
        if (refresh) {
            requestRedraw();
        }
    }

    public RectF getDirtyRect() {
        return new RectF(displayRect);
    }

    public void writeExtra(JsonWriter writer) throws IOException {
    }

    /** Writes the transform into the element's open JSON object. */
    public void serialize(JsonWriter writer) throws IOException {
        float[] values = new float[9];
        matrix.getValues(values);
        writer.name("matrix").beginArray();
        for (float value : values) {
            writer.value(value);
        }
        writer.endArray();
        writer.name("scale").value(scale);
        writer.name("rotation").value(rotation);
        writer.name("mirror").value(mirrorState);
        writeExtra(writer);
    }

    public ReadResult deserialize(JSONObject json, ReadContext context) {
        JSONArray values = json.getJSONArray("matrix");
        if (values != null && values.size() == 9) {
            float[] read = new float[9];
            for (int i = 0; i < 9; i++) {
                read[i] = values.getFloatValue(i);
            }
            matrix.setValues(read);
        }
        scale = json.getFloatValue("scale");
        rotation = json.getFloatValue("rotation");
        mirrorState = json.getIntValue("mirror");
        return null;
    }
}
