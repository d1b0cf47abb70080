/*
 * Flow collector for VideoEditFragment whose action depends on mode: mode 0 calls seekBack on each
 * emitted number, and any other mode cancels the video export, closes the progress dialog and
 * stops the progress poller.
 */
package com.fenvaro.camera.makeup.cam.editor;

import android.os.Handler;

public final class EditorFlowCollector implements kotlinx.coroutines.flow.FlowCollector {
    public final int mode;
    public final VideoEditFragment fragment;

    public EditorFlowCollector(VideoEditFragment videoEditFragment, int i) {
        this.mode = i;
        fragment = videoEditFragment;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        if (mode != 0) {
            ((Number) obj).longValue();
            androidx.media3.transformer.Transformer transformer = this.fragment.transformer;
            if (transformer != null) {
                transformer.cancel();
            }
            // Cleared after cancel and dismiss so that later code sees no export running and no
            // dialog left to close.
            this.fragment.transformer = null;
            androidx.fragment.app.DialogFragment dialog = this.fragment.progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            this.fragment.progressDialog = null;
            progress.ProgressPoller timer = this.fragment.getProgressPoller();
            timer.setRunning(false);
            // Besides clearing the running flag, removing the posted task keeps a tick already
            // queued on the handler from running.
            timer.getHandler().removeCallbacks(timer.getTask());
            return kotlin.Unit.INSTANCE;
        }
        ((Number) obj).longValue();
        Integer[] tabIcons = VideoEditFragment.tabIcons;
        VideoEditFragment videoEditFragment = this.fragment;
        videoEditFragment.seekBack();
        return kotlin.Unit.INSTANCE;
    }
}
