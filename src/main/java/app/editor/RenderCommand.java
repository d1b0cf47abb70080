package app.editor;

import android.util.JsonWriter;

import app.media.pipeline.FilterResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** A render of several photos at once (the free collage's): one pipeline a photo, in order. */
public class RenderCommand extends FilterResult {
    public final List<FilterPipeline> pipelines = new ArrayList<>();

    public RenderCommand(ReadContext context) {
        super(context);
    }

    public void addPipeline(FilterPipeline pipeline) {
        pipelines.add(pipeline);
    }

    @Override
    public void serialize(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginArray();
        for (FilterPipeline pipeline : pipelines) {
            pipeline.serialize(jsonWriter);
        }
        jsonWriter.endArray();
    }
}
