/*
 * Runs cutout work for an EditorCutoutView off the UI thread in one of two modes fixed at
 * construction. A non-zero mode builds a mask bitmap and fills it through nativeLasso, and
 * onPostExecute swaps that bitmap into lassoBitmap. Mode 0 either renders, crops and exports the
 * extracted cutout, or runs nativeApplyAiMask, and returns processResult. The task reads and
 * writes the view's fields directly (processResult, lassoBitmap, extractBitmap, exportResult), so
 * those fields are shared by the background and UI threads. onPostExecute closes each mode by
 * resetting processResult, invalidating the view and, in mode 0, notifying cutoutStateListener.
 */
package com.fenvaro.lib.photos.editor.widget;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.fenvaro.cutout.model.CutoutData;

import listener.CutoutStateListener;
import imaging.MaskHelper;

/**
 * Declared on raw AsyncTask, so both callbacks take and return Object: the non-zero mode yields a
 * Bitmap and mode 0 yields a boxed Integer, and onPostExecute casts by the same mode test.
 */
public final class CutoutTask extends AsyncTask {
    public final int mode;
    public final EditorCutoutView target;

    public CutoutTask(EditorCutoutView editorCutoutView, int mode) {
        super();
        this.mode = mode;
        this.target = editorCutoutView;
    }

    @Override
    public final Object doInBackground(Object[] strings) {
        // Kotlin and raw Java callers hand an Object[] (no parameters): copied, not cast.
        String[] params = java.util.Arrays.copyOf(strings, strings.length, String[].class);
        if (this.mode != 0) {
            EditorCutoutView editorCutoutView = this.target;
            Bitmap result = null;
            int mResult = editorCutoutView.processResult;
            // Lasso work runs only while the last native call left processResult at 0; any other
            // value leaves result null.
            if (mResult == 0) {
                // The mask of type 1 is the bitmap returned, and it becomes lassoBitmap in
                // onPostExecute.
                Bitmap mBitmap = editorCutoutView.createMaskBitmap(1);
                // The flag is cleared before the native work, so each pending request is handled
                // once.
                if (editorCutoutView.lassoPending) {
                    editorCutoutView.lassoPending = false;
                    Bitmap mLassoPreviewBitmap = editorCutoutView.lassoBitmap;
                    // With no earlier lasso preview the mask is built from the image itself; with
                    // one, the preview is chained into the new mask at the else branch below.
                    if (mLassoPreviewBitmap == null) {
                        // With more than one path there are two stages: a type-2 mask is lassoed
                        // against the image and stored as lassoBitmap, and that bitmap is then
                        // lassoed into mBitmap.
                        if (EditorCutoutView.getPathCount(editorCutoutView) > 1) {
                            Bitmap mLassoOriginBitmap = editorCutoutView.createMaskBitmap(2);
                            editorCutoutView.lassoBitmap = mLassoOriginBitmap;
                            // tempBitmap is used only when useTempBitmap is set and it exists; the
                            // same choice is made for the copy below and for the extract work
                            // bitmap.
                            if (editorCutoutView.useTempBitmap && editorCutoutView.tempBitmap != null) {
                                Bitmap mTempBitmap = editorCutoutView.tempBitmap;
                                editorCutoutView.processResult = editorCutoutView.nativeLasso(mTempBitmap, mLassoOriginBitmap, mTempBitmap.getWidth(), editorCutoutView.tempBitmap.getHeight());
                            } else {
                                Bitmap mSourceBitmap = editorCutoutView.sourceBitmap;
                                editorCutoutView.processResult = editorCutoutView.nativeLasso(mSourceBitmap, mLassoOriginBitmap, mSourceBitmap.getWidth(), editorCutoutView.sourceBitmap.getHeight());
                            }
                            editorCutoutView.processResult = editorCutoutView.nativeLasso(editorCutoutView.lassoBitmap, mBitmap, mBitmap.getWidth(), mBitmap.getHeight());
                        } else {
                            // With a single path a mutable copy of the image is lassoed straight
                            // into mBitmap, and the copy is recycled because only mBitmap is kept.
                            Bitmap mCopyBitmap = (editorCutoutView.useTempBitmap && editorCutoutView.tempBitmap != null) ? editorCutoutView.tempBitmap.copy(editorCutoutView.tempBitmap.getConfig(), true) : editorCutoutView.sourceBitmap.copy(editorCutoutView.sourceBitmap.getConfig(), true);
                            editorCutoutView.processResult = editorCutoutView.nativeLasso(mCopyBitmap, mBitmap, mCopyBitmap.getWidth(), mCopyBitmap.getHeight());
                            if (!mCopyBitmap.isRecycled()) {
                                mCopyBitmap.recycle();
                            }
                        }
                    } else {
                        editorCutoutView.processResult = editorCutoutView.nativeLasso(mLassoPreviewBitmap, mBitmap, mBitmap.getWidth(), mBitmap.getHeight());
                    }
                    result = mBitmap;
                }
            }
            return result;
        }
        // Mode 0: with no sourceBitmap nothing is drawn and the current processResult is returned.
        EditorCutoutView target = this.target;
        Bitmap sourceBitmap = target.sourceBitmap;
        if (sourceBitmap != null) {
            if (target.isExtracting) {
                // The output is extractWidth by extractHeight and is cleared to fully transparent
                // (color 0) before anything is drawn.
                Bitmap mExtractOutBitmap = Bitmap.createBitmap(target.extractWidth, target.extractHeight, Bitmap.Config.ARGB_8888);
                Canvas mExtractCanvas = new Canvas(mExtractOutBitmap);
                mExtractCanvas.drawColor(0);
                mExtractCanvas.setDrawFilter(target.drawFilter);
                // Work bitmap priority is lassoBitmap, then tempBitmap (when useTempBitmap is set
                // and it exists), then sourceBitmap; e.g. useTempBitmap true, tempBitmap set and
                // lassoBitmap null gives tempBitmap.
                Bitmap mExtractWorkBitmap = (target.useTempBitmap && target.tempBitmap != null) ? target.lassoBitmap != null ? target.lassoBitmap : target.tempBitmap : target.lassoBitmap == null ? target.sourceBitmap : target.lassoBitmap;
                // A mutable copy receives the path strokes, so the view's own bitmap is left
                // unchanged; the copy is recycled once it has been drawn to the output.
                Bitmap mExtractRenderBitmap = mExtractWorkBitmap.copy(mExtractWorkBitmap.getConfig(), true);
                target.renderCanvas = new Canvas(mExtractRenderBitmap);
                // Every entry sets blur radius and stroke width on the shared pathPaint, but only
                // drawMode 1 entries are stroked; other modes change the paint and draw nothing.
                for (CutoutData data : target.cutoutDataList) {
                    target.pathPaint.setMaskFilter(new BlurMaskFilter(data.blurRadius, BlurMaskFilter.Blur.NORMAL));
                    int drawMode = data.drawMode;
                    target.pathPaint.setStrokeWidth(data.strokeWidth);
                    if (drawMode == 1) {
                        target.pathPaint.setStyle(Paint.Style.STROKE);
                        target.renderCanvas.drawPath(data.path, target.pathPaint);
                    }
                }
                mExtractCanvas.drawBitmap(mExtractRenderBitmap, target.bitmapMatrix, target.bitmapPaint);
                // The overlay is drawn inside the layer opened by saveCanvasLayer, and
                // restoreToCount closes that layer onto the output.
                int count = target.saveCanvasLayer(mExtractCanvas);
                if (target.overlayBitmap != null) {
                    mExtractCanvas.drawBitmap(target.overlayBitmap, target.overlayMatrix, target.overlayPaint);
                }
                mExtractCanvas.restoreToCount(count);
                if (target.isExtracting) {
                    // With no cutout entries the result is the unedited temp or source bitmap, not
                    // the rendered output.
                    if (target.cutoutDataList.size() <= 0) {
                        if (!target.useTempBitmap || target.tempBitmap == null) {
                            target.extractBitmap = target.sourceBitmap;
                        } else {
                            target.extractBitmap = target.tempBitmap;
                        }
                        // Method 4 keeps that bitmap as is, 1 saves sourceBitmap without recording
                        // a result, 3 saves extractBitmap into exportResult, and any other value
                        // does nothing more.
                        int extractMethod = target.extractMethod;
                        if (extractMethod != 4) {
                            if (extractMethod == 1) {
                                MaskHelper.saveBitmap(target.getContext(), target.sourceBitmap, target.exportTarget);
                            } else if (extractMethod == 3) {
                                target.exportResult = MaskHelper.saveBitmap(target.getContext(), target.extractBitmap, target.exportTarget);
                            }
                        }
                    } else {
                        // With entries: 4 crops only, 3 crops then saves and records exportResult,
                        // 0 builds the cutout, 1 builds the cutout and saves it without recording,
                        // and other values leave extractBitmap unchanged.
                        int extractMethod = target.extractMethod;
                        if (extractMethod != 4) {
                            if (extractMethod != 1) {
                                if (extractMethod == 3) {
                                    target.extractBitmap = target.cropToContent(mExtractOutBitmap);
                                    target.exportResult = MaskHelper.saveBitmap(target.getContext(), target.extractBitmap, target.exportTarget);
                                } else if (extractMethod == 0) {
                                    target.extractBitmap = EditorCutoutView.createCutoutBitmap(target, mExtractOutBitmap);
                                }
                            } else {
                                target.extractBitmap = EditorCutoutView.createCutoutBitmap(target, mExtractOutBitmap);
                                MaskHelper.saveBitmap(target.getContext(), target.extractBitmap, target.exportTarget);
                            }
                        } else {
                            target.extractBitmap = target.cropToContent(mExtractOutBitmap);
                        }
                    }
                }
                if (mExtractRenderBitmap != null && !mExtractRenderBitmap.isRecycled()) {
                    mExtractRenderBitmap.recycle();
                }
            } else {
                // AI-mask path: a mutable copy of the source and tempBitmap go to native code with
                // the source's dimensions, and the return code becomes processResult.
                target.processResult = target.nativeApplyAiMask(sourceBitmap.copy(sourceBitmap.getConfig(), true), target.tempBitmap, target.sourceBitmap.getWidth(), target.sourceBitmap.getHeight());
            }
        }
        return target.processResult;
    }

    @Override
    public final void onPostExecute(Object object) {
        if (this.mode != 0) {
            Bitmap bitmap = (Bitmap) object;
            super.onPostExecute(bitmap);
            EditorCutoutView editorCutoutView = this.target;
            // A result of 1 is reset to 0 so the next lasso run passes the check in
            // doInBackground; any other non-zero value stays and makes later lasso runs return
            // null.
            if (editorCutoutView.processResult == 1) {
                editorCutoutView.processResult = 0;
            }
            // The previous lasso bitmap is recycled before replacement; the new one is null when
            // no lasso was pending.
            Bitmap mLastBitmap = editorCutoutView.lassoBitmap;
            if (mLastBitmap != null && !mLastBitmap.isRecycled()) {
                editorCutoutView.lassoBitmap.recycle();
            }
            editorCutoutView.lassoBitmap = bitmap;
            editorCutoutView.isProcessing = false;
            editorCutoutView.invalidate();
            return;
        }
        super.onPostExecute((Integer) object);
        EditorCutoutView cutoutView = this.target;
        // Mode 0 always resets processResult, so the returned code is used only by the listener
        // calls below.
        cutoutView.processResult = 0;
        // Methods 0 and 1 both report onCutoutFinished, 4 reports onCutoutCropped, 3 passes
        // exportResult to onCutoutExported, and other values get no callback.
        if (cutoutView.isExtracting) {
            CutoutStateListener mCutoutStateListener = cutoutView.cutoutStateListener;
            if (mCutoutStateListener != null) {
                int mExtractMethod = cutoutView.extractMethod;
                if (mExtractMethod == 0) {
                    mCutoutStateListener.onCutoutFinished();
                } else if (mExtractMethod == 4) {
                    mCutoutStateListener.onCutoutCropped();
                } else if (mExtractMethod == 1) {
                    mCutoutStateListener.onCutoutFinished();
                } else if (mExtractMethod == 3) {
                    mCutoutStateListener.onCutoutExported(cutoutView.exportResult);
                }
            }
        }
        cutoutView.invalidate();
        // onExtractStateChanged fires on every mode-0 completion, extracting or not, after the
        // view is invalidated.
        CutoutStateListener mStateListener = cutoutView.cutoutStateListener;
        if (mStateListener != null) {
            mStateListener.onExtractStateChanged(cutoutView.isExtracting);
        }
    }
}
