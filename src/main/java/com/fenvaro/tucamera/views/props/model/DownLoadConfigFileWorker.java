package com.fenvaro.tucamera.views.props.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fenvaro.lib.photos.stickershop.prepare.StickerConfigFileParserWork;

/**
 * Loads the camera's sticker category configs: for each DOWNLOAD_PATH and TYPES pair, the file
 * PATH + TYPE + ".json", in the sticker shop's config form, goes to the shop's config download
 * (StickerConfigFileParserWork, its version kept per TYPE), which fills the sticker groups that
 * the camera's sticker panel lists.
 */
public class DownLoadConfigFileWorker extends Worker {
    public DownLoadConfigFileWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        String[] paths = getInputData().getStringArray("DOWNLOAD_PATH");
        String[] types = getInputData().getStringArray("TYPES");
        if (paths == null || types == null) return Result.failure();
        for (int i = 0; i < Math.min(paths.length, types.length); i++) {
            String url = paths[i] + types[i] + ".json";
            com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker.enqueueDownload(getApplicationContext(), url, url,
                    types[i], StickerConfigFileParserWork.class);
        }
        return Result.success();
    }
}
