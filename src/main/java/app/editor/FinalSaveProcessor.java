package app.editor;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;

import android.util.JsonWriter;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.media.pipeline.FilterListener;
import app.media.pipeline.FilterResult;

import app.editor.layer.PhotoLayer;
import app.editor2.BitmapRenderer;
import app.editor2.FilterRenderSession;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.widget.EditorView;
import com.fenvaro.lib.photos.editor.view.SaveResultFragment;
import com.fenvaro.photos.imageprocs.ProcessingService;
import editor.FinalEditorShow;
import mediasource.BackgroundImage;
import render.ExportOptions;

/**
 * Saves the edited photo at full size. On its worker thread (EditorHandler, mode 0) message 1
 * builds the final pipeline and hands it to the processing service; when the service reports the
 * result, message 2 renders it and message 3 writes it to MediaStore, then SaveResultTask runs
 * on the main thread.
 */
public class FinalSaveProcessor implements FilterListener {
    public final ProcessingService service;
    public final SaveRequest request;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final HandlerThread workerThread = new HandlerThread("FinalProcessor");
    public Handler workerHandler;
    public Uri savedUri;
    public File savedFile;

    public FinalSaveProcessor(ProcessingService service, SaveRequest request) {
        this.service = service;
        this.request = request;
        if (request.options.directory == null) {
            request.options.directory = SaveOptions.getStorageDir(service, Environment.DIRECTORY_PICTURES);
        }
    }

    /**
     * Saves the editor's photo with the edits of its last pipeline, in the format and quality its
     * settings give, then shows it in SaveResultFragment.
     */
    public static void saveEditorImage(PhotoEditorActivity activity) {
        if (activity.imageUris.isEmpty()) {
            return;
        }
        Uri uri = activity.imageUris.get(0);
        FilterRenderSession session = new FilterRenderSession();
        session.sourceUri = uri;
        // The filters render over the photo's layer as the tools left it (its crop, the mirror tool's turn);
        // a collage, poster or free layout (no photo layer) over its layers as the editor's view draws them.
        session.source = activity.imageLayer == null ? collageBitmap(activity) : activity.editorState.draw(activity.photoLayerBitmap());
        SaveRequest request = new SaveRequest();
        request.session = session;
        request.renderer = new BitmapRenderer(0, 0);
        request.renderer.layers = new ArrayList(activity.layerContainer.layers);
        // The canvas that the ratio lists shaped, in the background panel's colour or picture.
        AspectRatio canvas = activity.editorView.aspectRatio;
        request.renderer.canvasRatio = canvas == null || canvas.height == 0 ? 0f : canvas.width * 1f / canvas.height;
        request.renderer.canvasColor = activity.canvasColor;
        if (activity.backgroundParams instanceof BackgroundImage) {
            request.renderer.canvasImage = BitmapFactory.decodeFile(((BackgroundImage) activity.backgroundParams).localPath);
        }
        for (Object layer : request.renderer.layers) {
            if (layer instanceof PhotoLayer && !((PhotoLayer) layer).elements.isEmpty() && request.renderer.photoRect.isEmpty()) {
                request.renderer.photoRect.set(((PhotoLayer) layer).elements.get(0).bounds);
            }
        }
        request.options.format = Bitmap.CompressFormat.valueOf(activity.saveImageFormat);
        request.options.quality = activity.saveImageQuality;
        FilterPipeline pipeline = activity.findEditPage(uri);
        StringWriter record = new StringWriter();
        try {
            JsonWriter writer = new JsonWriter(record);
            if (pipeline != null) {
                pipeline.serialize(writer);
            } else {
                writer.beginObject().name("ProcessType").value(0).endObject();
            }
            writer.close();
        } catch (IOException e) {
            return;
        }
        request.filterJson = record.toString();
        request.callback = (savedUri, path) -> {
            SaveResultFragment fragment = new SaveResultFragment();
            fragment.setFileUri(savedUri);
            activity.saveResultFragment = fragment;
            activity.showFragment(fragment);
        };
        if (activity.processingService == null) {
            PhotoEditorActivity.connectService(activity);
        }
        new FinalSaveProcessor(activity.processingService, request).start();
    }

    /** The editor's layers in the order its view draws them, on a picture whose longer side is the save size. */
    public static Bitmap collageBitmap(PhotoEditorActivity activity) {
        EditorView view = activity.editorView;
        float scale = activity.saveImageSize * 1f / Math.max(1, Math.max(view.getWidth(), view.getHeight()));
        FinalEditorShow show = new FinalEditorShow(new ExportOptions(""));
        show.getOptions().setSize(Math.round(view.getWidth() * scale), Math.round(view.getHeight() * scale));
        show.setEditor(activity.layerContext);
        return show.getFinalBitmap();
    }

    public void start() {
        workerThread.start();
        EditorHandler handler = new EditorHandler(workerThread.getLooper(), 0);
        handler.target = new WeakReference(this);
        workerHandler = handler;
        handler.sendEmptyMessage(1);
    }

    /** The final pipeline has run: its photo is what the renderer draws next. */
    @Override
    public void onFilterResult(FilterResult result, int textureId) {
        if (request.renderer != null && result instanceof FilterPipeline) {
            request.renderer.input = ((FilterPipeline) result).getBitmap();
        }
        workerHandler.sendEmptyMessage(2);
    }

    /** The row of a photo that is written through MediaStore, into Pictures. */
    public static ContentValues buildPendingValues(String displayName, long time, int width, int height, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/");
        values.put(MediaStore.MediaColumns.DATE_ADDED, time / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, time);
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);
        return values;
    }

    /** The row of a photo already written to its file. */
    public static ContentValues buildImageValues(String displayName, long time, long length, String path, int width, int height,
                                                 String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.TITLE, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.SIZE, length);
        values.put(MediaStore.MediaColumns.DATE_ADDED, time / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, time);
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);
        return values;
    }
}
