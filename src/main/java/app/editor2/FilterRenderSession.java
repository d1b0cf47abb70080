package app.editor2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.editor.FilterPipeline;
import app.editor.ReadContext;
import app.editor.RenderSession;
import app.filter.params.BaseFilter;
import app.filter.params.FilterParams;
import app.media.pipeline.FilterResult;
import options.ApplyOptions;
import photo.editor.FilterEditor;

/**
 * The render session of the editor's photo: it builds, from an edit record, the filter pipeline
 * over the photo it was given, and renders the photo through the filter panel's filters.
 */
public class FilterRenderSession extends RenderSession {
    public Uri sourceUri;
    public Bitmap source;
    /** The filters' resources (LUTs) are read through it. */
    public Context context;
    /** The last render, one bitmap a photo. */
    public Bitmap[] rendered;

    /** The record's "ProcessType" and presets over this session's photo, read for the given context. */
    public FilterResult createFilter(JSONObject record, ReadContext context) {
        FilterPipeline pipeline = new FilterPipeline(context, record.getIntValue("ProcessType"));
        pipeline.setUri(sourceUri);
        pipeline.setBitmap(source, false);
        pipeline.loadPresets(record);
        return pipeline;
    }

    /**
     * The photo through the filters (the FilterParams among them; every value is written, as
     * options.forceApply asks), kept as the last render. No photo renders nothing.
     */
    public Bitmap[] render(List<? extends BaseFilter> filters, ApplyOptions options) {
        if (source == null) {
            return new Bitmap[0];
        }
        List<FilterParams> params = new ArrayList<>();
        for (BaseFilter filter : filters) {
            if (filter instanceof FilterParams) {
                params.add((FilterParams) filter);
            }
        }
        FilterEditor editor = new FilterEditor(context, false);
        editor.applyAllWithBitmap(params, source.copy(Bitmap.Config.ARGB_8888, true));
        editor.release();
        rendered = new Bitmap[]{(Bitmap) editor.bitmap};
        return rendered;
    }

    /** The photo with no filter. */
    public Bitmap[] originalFilters() {
        return source != null ? new Bitmap[]{source} : new Bitmap[0];
    }

    /** The last render, or the photo itself before any. */
    public Bitmap[] renderedResults() {
        return rendered != null ? rendered : originalFilters();
    }
}
