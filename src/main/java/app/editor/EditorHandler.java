/*
 * Routes messages to one of several editor components, picked by an integer mode fixed at
 * construction, and holds that component through a weak reference so a queued message does not
 * keep it reachable. Mode 0 runs a three-step final save. What 1 builds a final-mode filter from
 * the request's JSON and queues it on the processing service. What 2 renders and sends what 3 to
 * the processor's workerHandler, and what 3 reads the rendered bitmap and writes it as a cutout or
 * into the gallery through MediaStore. Mode 4 writes a temporary PNG and posts the file back
 * through the processor's main handler. The other modes forward particular what codes to an
 * activity, fragment, scroll view, dialog or image layer, and most of them return without effect
 * once the weak referent is gone.
 */
package app.editor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dispatch.StringHelpers;
import app.editor.clip.ClipShape;
import app.editor.element.ImageElement;
import app.editor.element.LayerElement;
import app.editor.layer.BaseLayer;
import app.editor.layer.ContainerLayer;
import app.editor.layer.PhotoLayer;
import app.editor.layer.SingleImageLayer;
import app.editor.model.EditorState;
import app.editor.save.TempSaveProcessor;
import app.editor.save.TempSaveTask;
import app.editor2.BitmapRenderer;
import app.editor2.EditorToolListener;
import app.editor2.FilterRenderSession;
import app.exif.ExifEditor;
import app.exif.ExifOutputStream;
import app.exif.ExifTag;
import app.io.PathUtils;
import app.media.pipeline.FilterListener;
import app.media.pipeline.FilterResult;
import app.task.TaskRunnable;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.fenvaro.lib.photos.editor.view.BlendFragment;
import com.fenvaro.lib.photos.editor.view.BlurToolFragment;
import com.fenvaro.lib.photos.editor.view.CurvesEditorFragment;
import com.fenvaro.lib.photos.editor.view.FilterPanelFragment;
import com.fenvaro.lib.photos.editor.view.ShapeToolFragment;
import com.fenvaro.lib.photos.editor.view.SkinSmoothFragment;
import com.fenvaro.lib.photos.editor.view.SplicingLayoutFragment;
import com.fenvaro.lib.photos.editor.view.TextEditFragment;
import com.fenvaro.lib.photos.editor.widget.EditorScrollView;
import com.fenvaro.photos.imageprocs.ProcessingService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

public final class EditorHandler extends Handler {

    // Selects which kind of target this handler dispatches messages to.
    public final int mode;

    /**
     * Raw reference that each branch casts to the type its mode expects, so a referent of another
     * type throws ClassCastException at dispatch. The no-arg and Looper constructors leave it
     * null, so for modes 0, 3 and 4 it must be assigned before the first message, or target.get()
     * throws NullPointerException.
     */
    public WeakReference target;

    /**
     * Uses the calling thread's looper and mode 3, the dialog-button dispatch. A caller has to set
     * target to the dialog that the button listeners receive.
     */
    public EditorHandler() {
        super();
        mode = 3;
    }

    /**
     * Lets the caller pick both the looper and the mode, which is the only way shown here to get
     * mode 0 or 4. Those modes read target without a constructor assigning it.
     */
    public EditorHandler(Looper looper, int i) {
        super(looper);
        mode = i;
    }

    /**
     * Runs on the main looper, so filter results reach the listener on the UI thread whatever
     * thread posts what 1.
     */
    public EditorHandler(FilterResult filterResult) {
        super(Looper.getMainLooper());
        mode = 1;
        this.target = new WeakReference<>(filterResult);
    }

    /**
     * Scroll polling in mode 9 posts back through the view's own scrollHandler, while this handler
     * is bound to the main looper.
     */
    public EditorHandler(EditorScrollView editorScrollView) {
        super(Looper.getMainLooper());
        mode = 9;
        this.target = new WeakReference(editorScrollView);
    }

    public EditorHandler(SkinSmoothFragment skinSmoothFragment) {
        super(Looper.getMainLooper());
        mode = 7;
        this.target = new WeakReference(skinSmoothFragment);
    }

    public EditorHandler(SplicingLayoutFragment splicingLayoutFragment) {
        super(Looper.getMainLooper());
        mode = 8;
        this.target = new WeakReference(splicingLayoutFragment);
    }

    public EditorHandler(BlurToolFragment blurToolFragment) {
        super(Looper.getMainLooper());
        mode = 6;
        this.target = new WeakReference(blurToolFragment);
    }

    public EditorHandler(BlendFragment blendFragment) {
        super(Looper.getMainLooper());
        mode = 5;
        this.target = new WeakReference(blendFragment);
    }

    /**
     * The default branch of handleMessage serves this constructor, because mode 10 has no case of
     * its own.
     */
    public EditorHandler(SingleImageLayer singleImageLayer) {
        super(Looper.getMainLooper());
        mode = 10;
        this.target = new WeakReference(singleImageLayer);
    }

    /**
     * All activity work in mode 2 touches views and windows, which is why this constructor binds
     * the main looper.
     */
    public EditorHandler(PhotoEditorActivity photoEditorActivity) {
        super(Looper.getMainLooper());
        mode = 2;
        this.target = new WeakReference(photoEditorActivity);
    }

    /**
     * Mode 4 worker step: it turns the task's bitmap into a PNG under the Pictures storage
     * directory and hands the file to the processor's main handler as a TaskRunnable with code 17.
     */
    private final void saveBitmap(Message message) {
        // A cleared reference means the processor was collected, and then the message is dropped.
        TempSaveProcessor finalProcessor = (TempSaveProcessor) this.target.get();
        if (finalProcessor != null) {
            int what = message.what;
            TempSaveTask saveTask = finalProcessor.task;
            // The task is read before this check, but only what 3 does any work; every other code
            // returns.
            if (what != 3) {
                return;
            }
            try {
                Bitmap finalBitmap = saveTask.bitmap;
                // A null or recycled bitmap skips both the write and the post, so the main handler
                // is never told.
                if (finalBitmap != null && !finalBitmap.isRecycled()) {
                    SaveOptions saveOptions = saveTask.options;
                    long currentTimeMillis = System.currentTimeMillis();
                    Fragment hostFragment = finalProcessor.fragment;
                    // requireActivity throws IllegalStateException when the fragment is detached.
                    // The surrounding try catches only OutOfMemoryError, so that exception leaves
                    // handleMessage.
                    FragmentActivity hostActivity = hostFragment.requireActivity();
                    String directoryPictures = Environment.DIRECTORY_PICTURES;
                    String picturesDir = SaveOptions.getStorageDir(hostActivity, directoryPictures);
                    Bitmap.CompressFormat pngFormat = Bitmap.CompressFormat.PNG;
                    // The current time is passed with the directory, prefix and format, so each
                    // call can produce a distinct path.
                    String tempPath = saveOptions.newFilePath(currentTimeMillis, picturesDir, "editorTempFile", pngFormat);
                    File tempFile = new File(tempPath);
                    OutputStream outStream = null;
                    try {
                        outStream = new FileOutputStream(tempFile);
                        // For PNG the quality argument is ignored by Bitmap.compress, since the
                        // format is lossless.
                        finalBitmap.compress(pngFormat, 100, outStream);
                    } catch (SecurityException e) {
                        Log.e("FinalProcessor", "securityException = " + e.getMessage());
                    } catch (Exception e2) {
                        Log.e("FinalProcessor", "securityException = " + e2.getMessage());
                    } finally {
                        // The stream is closed in finally so the descriptor is released whether
                        // compress succeeded, failed or the open threw.
                        if (outStream != null) {
                            try {
                                outStream.close();
                            } catch (IOException e5) {
                                Log.e("FinalProcessor", "IOException = " + e5.getMessage());
                            }
                        }
                    }

                    // Posted after the stream is closed, so the runnable sees the finished file.
                    // Because the exceptions above are caught and logged, it is posted whether or
                    // not the write succeeded.
                    finalProcessor.mainHandler.post(new TaskRunnable(17, finalProcessor, tempFile));
                }
                if (finalBitmap != null && !finalBitmap.isRecycled()) {
                    finalBitmap.isRecycled();
                }
            } catch (OutOfMemoryError e3) {
                String errorInfo = " e=" + e3.getMessage();
                Log.e("FinalProcessor", errorInfo);
            }

        }

    }

    /**
     * Shared failure cleanup for the gallery save. It deletes the MediaStore row only when one was
     * inserted and then quits the worker thread, so the thread ends after a failure just as after
     * success. The pre-R path passes null because it inserts its row last.
     */
    private static void abandonSave(ContentResolver resolver, Uri pendingUri, HandlerThread handlerThread) {
        if (pendingUri != null) {
            resolver.delete(pendingUri, null, null);
        }
        handlerThread.quitSafely();
    }

    /**
     * The mode picks the receiver, and within each branch message.what picks the action; a what
     * code a branch does not list is ignored.
     */
    @Override
    public final void handleMessage(Message message) {
        switch (mode) {
            case 0:
                // Final save processor. The nested checks below map what 1 to preparing the
                // filter, 2 to rendering and 3 to writing; any other code does nothing.
                FinalSaveProcessor processor = (FinalSaveProcessor) target.get();
                String str = "securityException 2= ";
                if (processor != null) {
                    int what = message.what;
                    SaveRequest request = processor.request;
                    ProcessingService processingService = processor.service;
                    if (what != 1) {
                        if (what != 2) {
                            if (what == 3) {
                                try {
                                    // Returning here skips the cache recycling further down, which
                                    // needs a renderer anyway.
                                    BitmapRenderer renderer = request.renderer;
                                    if (renderer == null) {
                                        return;
                                    }
                                    // A null bitmap skips both writers but still reaches the
                                    // cache-bitmap recycling below.
                                    Bitmap resultBitmap = renderer.readBitmap();
                                    if (resultBitmap != null) {
                                        SaveOptions options = request.options;
                                        long currentTimeMillis = System.currentTimeMillis();
                                        boolean saveToGallery = options.saveToGallery;
                                        Handler handler = processor.mainHandler;
                                        // When saveToGallery is false, the bitmap goes to
                                        // saveCutout instead of MediaStore, and the editorCutout
                                        // folder is emptied first.
                                        if (!saveToGallery) {
                                            // Clear cutouts left over from earlier saves.
                                            String picturesDir = SaveOptions.getStorageDir(processingService, Environment.DIRECTORY_PICTURES);
                                            File cutoutDir = new File(StringHelpers.concat2(picturesDir, "/editorCutout"));
                                            if (cutoutDir.exists()) {
                                                File[] files = cutoutDir.listFiles();
                                                // listFiles returns null when the path is not a
                                                // directory or cannot be read, hence the null check
                                                // before iterating.
                                                if (files != null && files.length > 0) {
                                                    for (File cutoutFile : files) {
                                                        if (cutoutFile != null && cutoutFile.exists()) {
                                                            cutoutFile.delete();
                                                        }
                                                    }
                                                }
                                            }
                                            // Receives the service as context, the timestamp, the
                                            // bitmap, the cutout target, the main handler and the
                                            // request, so completion reporting is up to
                                            // saveCutout.
                                            options.saveCutout(processor.service, currentTimeMillis, resultBitmap, options.cutoutTarget, handler, processor.request, options.format);
                                        } else {
                                            // The same timestamped path serves as the display name
                                            // source on Android 11 and later and as the real file
                                            // on earlier versions.
                                            String imagePath = options.newImagePath(currentTimeMillis);
                                            File file = new File(imagePath);
                                            // A size of 0 in either dimension means "use the
                                            // bitmap's own size". The fallback is applied
                                            // separately in each branch below.
                                            int width = options.outputSize.getWidth();
                                            int height = options.outputSize.getHeight();

                                            HandlerThread handlerThread = processor.workerThread;
                                            // Q is API 29, so this scoped-storage branch runs on
                                            // API 30 and up, and API 29 and below write a real
                                            // file.
                                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                                ParcelFileDescriptor parcelFileDescriptor = null;
                                                Uri insertedUri = null;
                                                OutputStream outputStream = null;
                                                try {
                                                    String displayName = PathUtils.getFileName(imagePath);
                                                    String mimeType;
                                                    // Only the PNG and WEBP constants match here; every
                                                    // other CompressFormat, JPEG included, is recorded
                                                    // as image/jpeg.
                                                    switch (options.format) {
                                                        case PNG:
                                                            mimeType = "image/png";
                                                            break;
                                                        case WEBP:
                                                            mimeType = "image/webp";
                                                            break;
                                                        default:
                                                            mimeType = "image/jpeg";
                                                            break;
                                                    }
                                                    // These values are built from width and height
                                                    // before the zero fallback below, so a 0 output size
                                                    // reaches them unchanged.
                                                    ContentValues pendingValues = FinalSaveProcessor.buildPendingValues(
                                                            displayName,
                                                            currentTimeMillis,
                                                            width,
                                                            height,
                                                            mimeType
                                                    );
                                                    // Keep the entry hidden until the image data is written.
                                                    pendingValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
                                                    insertedUri = processingService.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pendingValues);
                                                    ContentResolver contentResolver = processingService.getContentResolver();

                                                    // Opened for writing; the FileOutputStream wraps the
                                                    // descriptor, and both are closed in the finally
                                                    // block, stream first.
                                                    parcelFileDescriptor = contentResolver.openFileDescriptor(insertedUri, "w", null);
                                                    FileOutputStream fileStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                                                    outputStream = fileStream;
                                                    // Example: an output size of 0x0 with a 1200x800
                                                    // bitmap gives 1200 and 800 for the EXIF width and
                                                    // length tags.
                                                    if (width == 0) {
                                                        width = resultBitmap.getWidth();
                                                    }
                                                    if (height == 0) {
                                                        height = resultBitmap.getHeight();
                                                    }
                                                    Bitmap.CompressFormat compressFormat = options.format;
                                                    // EXIF is copied only for JPEG with keepExifScoped
                                                    // set. Orientation is reset to normal, and the
                                                    // source's width and length are replaced with the
                                                    // output dimensions.
                                                    if (compressFormat == Bitmap.CompressFormat.JPEG && options.keepExifScoped) {
                                                        try {
                                                            ExifEditor exifEditor = new ExifEditor();
                                                            // try-with-resources closes the source stream as
                                                            // soon as the tags are read, before any encoding
                                                            // starts.
                                                            try (InputStream sourceStream = contentResolver.openInputStream(options.sourceUri)) {
                                                                exifEditor.readExif(sourceStream);
                                                            }
                                                            ExifTag orientationTag = exifEditor.buildTag(ExifEditor.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                                            ExifTag widthTag = exifEditor.buildTag(ExifEditor.TAG_IMAGE_WIDTH, width);
                                                            ExifTag heightTag = exifEditor.buildTag(ExifEditor.TAG_IMAGE_LENGTH, height);
                                                            exifEditor.setTag(orientationTag);
                                                            exifEditor.setTag(widthTag);
                                                            exifEditor.setTag(heightTag);
                                                            int quality = options.quality;
                                                            // The EXIF stream wraps the descriptor stream, so
                                                            // the tags and the JPEG data end up in the same
                                                            // MediaStore entry.
                                                            ExifOutputStream exifStream = new ExifOutputStream(fileStream, exifEditor);
                                                            exifStream.exifData = exifEditor.exifData;
                                                            resultBitmap.compress(Bitmap.CompressFormat.JPEG, quality, exifStream);
                                                            // Flushed here because only the underlying stream is
                                                            // closed later, in finally.
                                                            exifStream.flush();
                                                        } catch (Exception e) {
                                                            resultBitmap.compress(options.format, options.quality, fileStream);
                                                            Log.e("FinalProcessor", "IOException  =" + e.getMessage());
                                                        }
                                                    } else {
                                                        resultBitmap.compress(compressFormat, options.quality, fileStream);
                                                    }
                                                    // Clearing IS_PENDING after the data is written
                                                    // makes the finished image visible to other apps.
                                                    ContentValues contentValuesB = new ContentValues();
                                                    contentValuesB.put(MediaStore.MediaColumns.IS_PENDING, 0);
                                                    contentResolver.update(insertedUri, contentValuesB, null, null);
                                                    // The result is posted to the main handler with the
                                                    // MediaStore uri; the last argument is 0 here and 1
                                                    // on the file-based path.
                                                    handler.post(new SaveResultTask(processor, insertedUri, file, 0));
                                                    // quitSafely lets messages already due finish before
                                                    // the worker looper stops. On failure the catch
                                                    // blocks remove the pending row and quit the
                                                    // thread.
                                                    handlerThread.quitSafely();
                                                } catch (SecurityException e4) {
                                                    Log.e("FinalProcessor", "securityException 1= " + e4.getMessage());
                                                    abandonSave(processingService.getContentResolver(), insertedUri, handlerThread);
                                                } catch (Exception e6) {
                                                    Log.e("FinalProcessor", str + e6.getMessage());
                                                    abandonSave(processingService.getContentResolver(), insertedUri, handlerThread);
                                                } finally {
                                                    try {
                                                        if (outputStream != null) {
                                                            outputStream.close();
                                                        }
                                                        if (parcelFileDescriptor != null) {
                                                            parcelFileDescriptor.close();
                                                        }
                                                    } catch (IOException e7) {
                                                        Log.e("FinalProcessor", "IOException 3= " + e7.getMessage());
                                                    }

                                                }

                                            } else {
                                                // Before API 30 the bitmap goes straight to a file;
                                                // try-with-resources closes the stream before the
                                                // catch runs.
                                                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                                                    // Width goes into a new local while height is
                                                    // overwritten in place; both fall back to the
                                                    // bitmap's size when 0.
                                                    int targetWidth = width == 0 ? resultBitmap.getWidth() : width;
                                                    if (height == 0) {
                                                        height = resultBitmap.getHeight();
                                                    }
                                                    ContentResolver contentResolver2 = processingService.getContentResolver();
                                                    // This path checks keepExif rather than
                                                    // keepExifScoped, needs a non-null source uri and
                                                    // JPEG, and encodes at a fixed quality of 90 instead
                                                    // of options.quality.
                                                    if (options.keepExif && options.sourceUri != null && options.format == Bitmap.CompressFormat.JPEG) {
                                                        ExifEditor exifEditor2 = new ExifEditor();
                                                        try (InputStream sourceStream2 = contentResolver2.openInputStream(options.sourceUri)) {
                                                            exifEditor2.readExif(sourceStream2);
                                                        }
                                                        ExifTag orientationTag2 = exifEditor2.buildTag(ExifEditor.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                                        ExifTag widthTag2 = exifEditor2.buildTag(ExifEditor.TAG_IMAGE_WIDTH, targetWidth);
                                                        ExifTag heightTag2 = exifEditor2.buildTag(ExifEditor.TAG_IMAGE_LENGTH, height);
                                                        exifEditor2.setTag(orientationTag2);
                                                        exifEditor2.setTag(widthTag2);
                                                        exifEditor2.setTag(heightTag2);
                                                        ExifOutputStream exifStream2 = new ExifOutputStream(fileOutputStream, exifEditor2);
                                                        exifStream2.exifData = exifEditor2.exifData;
                                                        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, exifStream2);
                                                        exifStream2.flush();
                                                    } else {
                                                        resultBitmap.compress(options.format, options.quality, fileOutputStream);
                                                    }
                                                    String displayName = PathUtils.getFileName(imagePath);
                                                    // Read after the stream has been written, so the
                                                    // length passed to buildImageValues is the encoded
                                                    // size.
                                                    long length = file.length();
                                                    String mimeType;
                                                    switch (options.format) {
                                                        case PNG:
                                                            mimeType = "image/png";
                                                            break;
                                                        case WEBP:
                                                            mimeType = "image/webp";
                                                            break;
                                                        default:
                                                            mimeType = "image/jpeg";
                                                            break;
                                                    }
                                                    ContentValues imageValues = FinalSaveProcessor.buildImageValues(displayName, currentTimeMillis, length, imagePath, targetWidth, height, mimeType);
                                                    // The row is inserted last, pointing at the finished
                                                    // file. Its uri may be null and is passed on to
                                                    // SaveResultTask as returned.
                                                    Uri uri = processingService.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageValues);
                                                    handler.post(new SaveResultTask(processor, uri, file, 1));
                                                    handlerThread.quitSafely();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    abandonSave(processingService.getContentResolver(), null, handlerThread);
                                                }

                                            }

                                        }

                                    }

                                    // The renderer's cache bitmap is recycled after either writer,
                                    // or after a null read, freeing the copy the render step held.
                                    Bitmap cachedBitmap = renderer.cacheBitmap;
                                    if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                                        renderer.cacheBitmap.recycle();
                                    }
                                    if (resultBitmap != null && !resultBitmap.isRecycled()) {
                                        resultBitmap.isRecycled();
                                    }

                                } catch (OutOfMemoryError e2) {
                                    String errorInfo = "OutOfMemoryError e=" + e2.getMessage();
                                    Log.e("FinalProcessor", errorInfo);
                                }

                            }

                        } else {
                            // Rendering finishes before what 3 is queued, so readBitmap in the
                            // write step sees the completed frame. Unlike what 1, request is not
                            // null-checked here.
                            request.renderer.render();
                            processor.workerHandler.obtainMessage(3).sendToTarget();
                        }
                    } else if (request != null) {
                        RenderSession session = request.session;
                        if (session != null) {
                            BitmapRenderer renderer = request.renderer;
                            if (renderer != null) {
                                // The request's filter JSON is parsed with fastjson and turned
                                // into a filter for the Final read context. The processor becomes
                                // its listener to hear when the result is ready.
                                JSONObject filterConfig = JSON.parseObject(request.filterJson);
                                ReadContext renderMode = ReadContext.Final;
                                FilterResult finalFilter = ((FilterRenderSession) session).createFilter(filterConfig, renderMode);
                                finalFilter.listener = processor;
                                // The renderer is attached to the session and prepared before the
                                // filter is queued, so the service's pass has its output target
                                // ready.
                                session.renderer = renderer;
                                renderer.prepare();
                                processingService.enqueue(finalFilter);
                            }

                        }

                    }
                }

                return;
            case 1:
                // FilterResult relay: only what 1 is used, with arg1 passed on as the current
                // texture id, and nothing happens when no listener is set.
                FilterResult filterResult = (FilterResult) target.get();
                if (filterResult != null) {
                    FilterListener listener = filterResult.listener;
                    if (listener != null && message.what == 1) {
                        int currentTextureId = message.arg1;
                        listener.onFilterResult(filterResult, currentTextureId);
                        return;
                    }

                }
                return;
            case 2:
                // Activity branch; a collected activity breaks out without effect.
                PhotoEditorActivity photoEditorActivity = (PhotoEditorActivity) target.get();
                if (photoEditorActivity == null) {
                    break;
                }
                switch (message.what) {
                    case 1:
                        try {
                            // Service connection failures are logged and swallowed, so the looper
                            // keeps running.
                            PhotoEditorActivity.connectService(photoEditorActivity);
                            break;
                        } catch (Exception e) {
                            Log.e("PhotoEditorActivity", "handleMessage service conn e=" + e.getMessage());
                            break;
                        }
                    case 2:
                        // For what 2, obj must be the Uri of the picked image; the cast fails for
                        // any other payload.
                        Uri uri = (Uri) message.obj;
                        BaseLayer currentLayer = photoEditorActivity.layerContainer.currentLayer;
                        // The image is added to the current layer when it is a PhotoLayer;
                        // otherwise a new PhotoLayer is created, given the listener, registered
                        // with the container and then filled with the picked uri. imageSize is
                        // passed for both dimensions.
                        if (currentLayer instanceof PhotoLayer) {
                            ContainerLayer layer = (PhotoLayer) currentLayer;
                            LayerElement element = new ImageElement(photoEditorActivity.imageSize, photoEditorActivity.imageSize, layer);
                            element.uri = uri;
                            layer.addElement(element);
                            // The element is flagged as external whenever the activity holds an
                            // external source.
                            boolean z = photoEditorActivity.externalSource != null;
                            element.fromExternal = z;
                            layer.setLayerListener(photoEditorActivity.layerListener);
                            break;
                        } else {
                            ContainerLayer layer = new PhotoLayer(photoEditorActivity, photoEditorActivity.layerConfig);
                            layer.setLayerListener(photoEditorActivity.layerListener);
                            photoEditorActivity.layerContainer.addLayer(layer);
                            LayerElement element = new ImageElement(photoEditorActivity.imageSize, photoEditorActivity.imageSize, layer);
                            element.uri = uri;
                            layer.addElement(element);
                            boolean z2 = photoEditorActivity.externalSource != null;
                            element.fromExternal = z2;
                            break;
                        }
                    case 3:
                        // Let the screen turn off again once the keep-awake period has passed.
                        if (System.currentTimeMillis() - photoEditorActivity.lastTouchTime >= 180000 - photoEditorActivity.keepScreenOffset) {
                            photoEditorActivity.screenTimedOut = true;
                            photoEditorActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            break;
                        } else {
                            // Removing pending 3s first keeps only one check queued while the
                            // timer re-polls every 2000 ms.
                            removeMessages(3);
                            sendEmptyMessageDelayed(3, 2000);
                            break;
                        }
                    case 4:
                        // What 4 hides the loading view, 5 clears the scrolling flag and 7 ends
                        // processing mode; what 6 has no case and is ignored.
                        photoEditorActivity.loadingView.setVisibility(View.GONE);
                        break;
                    case 5:
                        photoEditorActivity.isScrolling = false;
                        break;
                    case 7:
                        photoEditorActivity.setProcessing(false);
                        break;
                    case 8:
                        // What 8 ends a mask transition: the mask is hidden, a pending fragment
                        // removal runs, and then a pending tool opens, so the outgoing fragment is
                        // removed before the new one is shown.
                        photoEditorActivity.maskView.setVisibility(View.GONE);
                        photoEditorActivity.isMasking = false;
                        Fragment currentFragment = photoEditorActivity.currentFragment;
                        if (currentFragment != null && photoEditorActivity.pendingRemove) {
                            photoEditorActivity.pendingRemove = false;
                            photoEditorActivity.removeFragment(currentFragment);
                        }
                        if (photoEditorActivity.pendingOpen) {
                            // Tool ids with no case here, such as 8, open nothing even when
                            // pendingOpen is set.
                            switch (photoEditorActivity.pendingToolId) {
                                case 5:
                                    photoEditorActivity.openAdjustTool(photoEditorActivity.adjustMode);
                                    break;
                                case 6:
                                    photoEditorActivity.openCropTool();
                                    break;
                                case 7:
                                    photoEditorActivity.openRotateTool();
                                    break;
                                case 9:
                                    photoEditorActivity.openStickerTool();
                                    break;
                                case 10:
                                    photoEditorActivity.showFragment(photoEditorActivity.currentFragment = new TextEditFragment());
                                    // The tool edits the selected text, so it opens on a first text
                                    // (the app's default word) unless a text layer is selected.
                                    photoEditorActivity.textEditing = true;
                                    if (!(photoEditorActivity.editorView.currentLayer instanceof layer.TextLayer)) {
                                        photoEditorActivity.addText(photoEditorActivity.editingText = photoEditorActivity.getString(2131952127), null);
                                    }
                                    break;
                                case 11:
                                    // In Poster mode the same fragment instance is stored in three
                                    // fields: filterFragment, currentFragment and posterFragment.
                                    FilterPanelFragment newFilterFragment = new FilterPanelFragment();
                                    photoEditorActivity.filterFragment = newFilterFragment;
                                    photoEditorActivity.currentFragment = newFilterFragment;
                                    if (photoEditorActivity.editMode == EditMode.Poster) {
                                        photoEditorActivity.posterFragment = newFilterFragment;
                                    }

                                    photoEditorActivity.showFragment(newFilterFragment);
                                    break;
                                case 12:
                                    photoEditorActivity.showFragment(photoEditorActivity.currentFragment = new CurvesEditorFragment());
                                    break;
                                case 15:
                                    photoEditorActivity.openDoodleTool();
                                    break;
                                case 16:
                                    photoEditorActivity.openFrameTool();
                                    break;
                                case 17:
                                    photoEditorActivity.showFragment(photoEditorActivity.currentFragment = new ShapeToolFragment());
                                    break;
                                case 18:
                                    photoEditorActivity.openMirrorTool();
                                    break;
                                case 24:
                                    photoEditorActivity.openMosaicTool();
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 9:
                        // The flag is cleared before autoSave runs, so repeated what 9 messages
                        // trigger one save per request.
                        if (photoEditorActivity.autoSavePending) {
                            photoEditorActivity.autoSavePending = false;
                            PhotoEditorActivity.autoSave(photoEditorActivity);
                            break;
                        }
                        break;
                    case 10:
                        photoEditorActivity.updateLayout();
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                // Dialog relay. The button constants are -3, -2 and -1, so they cannot collide
                // with the dismiss code 1; any other code is ignored. The target is not
                // null-checked, so a collected dialog reaches onClick as null.
                int dialogWhat = message.what;
                // For a button, obj carries the click listener and the weak target is the
                // dialog. For what 1, obj is the dialog to dismiss.
                if (dialogWhat == DialogInterface.BUTTON_NEUTRAL || dialogWhat == DialogInterface.BUTTON_NEGATIVE || dialogWhat == DialogInterface.BUTTON_POSITIVE) {
                    ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) target.get(), message.what);
                } else if (dialogWhat == 1) {
                    ((DialogInterface) message.obj).dismiss();
                    return;
                }
                return;
            case 4:
                saveBitmap(message);
                return;
            case 5:
                BlendFragment blendFragment = (BlendFragment) target.get();
                // Blend completion needs what 1 and a host. The host is cast to
                // PhotoEditorActivity, the loading bar is hidden and the editor state's items are
                // applied, and the fragment is removed even when the state is null.
                if (blendFragment != null && message.what == 1 && blendFragment.editorHost != null) {
                    blendFragment.loadingBar.setVisibility(View.GONE);
                    EditorState editorState = ((PhotoEditorActivity) blendFragment.editorHost).getEditorState();
                    if (editorState != null) {

                        List list = editorState.getItems();
                        ((PhotoEditorActivity) blendFragment.editorHost).applyItems(list);
                    }

                    ((PhotoEditorActivity) blendFragment.editorHost).removeFragment(blendFragment);
                    return;
                }
                return;
            case 6:
                BlurToolFragment blurToolFragment = (BlurToolFragment) target.get();
                if (blurToolFragment == null || message.what != 1) {
                    return;
                }
                // Blur and skin-smoothing messages both act only on what 1 and do nothing once
                // their fragment is collected.
                blurToolFragment.refreshFilters();
                return;
            case 7:
                SkinSmoothFragment skinSmoothFragment = (SkinSmoothFragment) target.get();

                if (skinSmoothFragment != null && message.what == 1) {
                    skinSmoothFragment.commitHistory();
                }

                return;
            case 8:
                SplicingLayoutFragment splicingLayoutFragment = (SplicingLayoutFragment) target.get();
                if (splicingLayoutFragment != null && message.what == 1) {

                    // What 1 re-selects the already selected position, passing false as the second
                    // argument.
                    int position = splicingLayoutFragment.mSelectPosition;

                    splicingLayoutFragment.selectPosition(position, false);
                }
                return;
            case 9:
                EditorScrollView editorScrollView = (EditorScrollView) target.get();
                if (editorScrollView != null) {
                    int what = message.what;
                    // What 1 is a poll that repeats every 200 ms until the position settles.
                    // Example: lastScrollY 0 and currentScrollY 340 store 340 and schedule another
                    // check; if the next check still reads 340, scrolling counts as finished.
                    if (what == 1) {
                        // Repeat the check until the scroll position stops changing.
                        editorScrollView.scrollFinished = false;
                        int scrollY = editorScrollView.currentScrollY;
                        if (scrollY != editorScrollView.lastScrollY) {
                            editorScrollView.lastScrollY = scrollY;
                            Handler handler2 = editorScrollView.scrollHandler;
                            if (handler2 != null) {
                                // Removing pending 1s before scheduling keeps a single poll in
                                // flight, however many times what 1 is posted.
                                handler2.removeMessages(1);


                                editorScrollView.scrollHandler.sendEmptyMessageDelayed(1, 200);
                                return;
                            }
                            return;
                        }
                        editorScrollView.scrollFinished = true;
                        if (editorScrollView.listener != null) {
                            Handler handler3 = editorScrollView.scrollHandler;
                            if (handler3 != null) {


                                // Clearing all callbacks and messages stops any further polls
                                // before the activity's scrolling flag is reset.
                                handler3.removeCallbacksAndMessages(null);

                                ((EditorToolListener) editorScrollView.listener).activity.isScrolling = false;
                                return;
                            }
                            return;
                        }
                        return;
                    } else if (what == 2) {
                        // What 2 ends scrolling at once without comparing positions and, unlike
                        // what 1, leaves scrollFinished untouched.
                        if (editorScrollView.listener != null) {
                            Handler handler4 = editorScrollView.scrollHandler;
                            if (handler4 != null) {

                                handler4.removeCallbacksAndMessages(null);

                                EditorToolListener toolListener = (EditorToolListener) editorScrollView.listener;
                                toolListener.activity.isScrolling = false;
                                return;
                            }
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                // Image-layer branch, used for mode 10 and any unassigned mode. What 0 marks the
                // layout ready and refreshes, what 1 pushes the current bounds to the renderer,
                // and what 2 maps the clip shape; other codes return after reading the rects.
                SingleImageLayer singleImageLayer = (SingleImageLayer) target.get();
                if (singleImageLayer != null) {
                    int what = message.what;
                    if (what != 0) {
                        RectF mImageStartRect = singleImageLayer.getCropRect();
                        RectF photoRectF = singleImageLayer.getImageBounds();
                        RenderSession renderSession = singleImageLayer.renderSession;
                        if (what != 1) {
                            if (what != 2) {
                                return;
                            }
                            ClipShape clipShape = singleImageLayer.clipShape;
                            if (clipShape != null) {
                                RectF baseRect = singleImageLayer.baseRect;
                                RectF clipBounds = clipShape.bounds;
                                Renderer renderer = renderSession.renderer;
                                if (renderer != null) {

                                    singleImageLayer.rectTransformed = true;
                                    // Scale the clip bounds from the base rect into photo coordinates.
                                    Matrix matrix = new Matrix();
                                    // Only a scale is applied, with no translation, and baseRect
                                    // must have a non-zero width and height or the factors become
                                    // infinite. Example: a 2000x1000 photo rect over a 500x250
                                    // base gives 4 and 4, so clip bounds (50,25,150,125) become
                                    // (200,100,600,500).
                                    matrix.postScale(photoRectF.width() / baseRect.width(), photoRectF.height() / baseRect.height());
                                    // mapRect writes the result into the RectF returned by
                                    // getCropRect; displayRect and the renderer then get that same
                                    // mapped rect.
                                    matrix.mapRect(mImageStartRect, clipBounds);


                                    singleImageLayer.displayRect.set(mImageStartRect);
                                    renderer.updateRects(photoRectF, mImageStartRect, true);
                                    return;
                                }
                                return;
                            }
                            return;
                        } else if (renderSession != null) {
                            Renderer renderer2 = renderSession.renderer;
                            if (renderer2 == null) {


                                return;
                            } else {
                                // What 1 passes the current bounds and crop rect unchanged, and
                                // returns quietly when the session or its renderer is absent.
                                renderer2.updateRects(photoRectF, mImageStartRect, true);
                                return;
                            }
                        } else {

                            return;
                        }
                    } else {

                        // The layout flag is set before refresh runs, so refresh already sees the
                        // layer as laid out.
                        singleImageLayer.layoutReady = true;
                        singleImageLayer.refresh();

                        return;
                    }
                } else {

                    return;
                }
        }
    }
}
