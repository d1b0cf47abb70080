package app.editor2;

import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import app.editor.FilterPipeline;
import app.editor.ReadContext;
import app.editor.RenderSession;
import app.media.pipeline.FilterResult;

/**
 * The render session of the editor's photo: it builds, from an edit record, the filter pipeline
 * over the photo it was given.
 */
public class FilterRenderSession extends RenderSession {
    public Uri sourceUri;
    public Bitmap source;

    /** The record's "ProcessType" and presets over this session's photo, read for the given context. */
    public FilterResult createFilter(JSONObject record, ReadContext context) {
        FilterPipeline pipeline = new FilterPipeline(context, record.getIntValue("ProcessType"));
        pipeline.setUri(sourceUri);
        pipeline.setBitmap(source, false);
        pipeline.loadPresets(record);
        return pipeline;
    }
}
