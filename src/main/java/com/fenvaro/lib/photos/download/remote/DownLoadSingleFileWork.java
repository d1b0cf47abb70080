package com.fenvaro.lib.photos.download.remote;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import java.io.File;
import java.util.List;
import java.util.UUID;

import license.LicenseManager;
import model.BaseStickerItem;
import model.DownloadItem;
import model.MosaicItem;
import okhttp3.OkHttpClient;

/**
 * Downloads one file of the content server ("url") to "path": a shop item's file (a background,
 * poster or splicing layout, a sticker) or a mosaic brush. The item's localPath is that path from
 * the start; its observer hears the work's state and, at the end, progress 100. A shop item's work
 * is named by its type and id (its workName), so a list shown again finds it.
 */
public class DownLoadSingleFileWork extends BaseDownLoadWork {
    public DownLoadSingleFileWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final ListenableWorker.Result doWork(OkHttpClient client, Context context) {
        String url = getInputData().getString("url");
        String path = getInputData().getString("path");
        if (url == null || path == null || !download(client, new File(path), url)) {
            return ListenableWorker.Result.failure();
        }
        setProgressAsync(new Data.Builder().putInt("key-download-progress", 100).build());
        return ListenableWorker.Result.success();
    }

    /** Queues the download of a shop item's file, to the app's files under download/TYPE/. */
    public static LiveData<WorkInfo> enqueue(Context context, DownloadItem item) {
        File file = new File(context.getFilesDir(), "download/" + item.type + "/" + new File(item.downloadPath).getName());
        item.localPath = file.getPath();
        String name = item.type + "_" + item.id;
        if (item instanceof BaseStickerItem) {
            ((BaseStickerItem) item).workName = name;
        }
        return enqueue(context, LicenseManager.getBaseUrl() + "photolib/" + item.downloadPath, file, name);
    }

    /** Queues the download of a mosaic brush's picture, to the app's files under download/mosaic/. */
    public static LiveData<WorkInfo> enqueue(Context context, MosaicItem item) {
        File file = new File(context.getFilesDir(), "download/mosaic/" + item.fileName);
        item.localPath = file.getPath();
        return enqueue(context, LicenseManager.getBaseUrl() + "images/" + item.fileName, file, "mosaic_" + item.id);
    }

    private static LiveData<WorkInfo> enqueue(Context context, String url, File file, String name) {
        file.getParentFile().mkdirs();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownLoadSingleFileWork.class)
                .setInputData(new Data.Builder().putString("url", url).putString("path", file.getPath()).build())
                .build();
        WorkManager manager = WorkManager.getInstance(context);
        manager.enqueueUniqueWork(name, ExistingWorkPolicy.KEEP, request);
        UUID id = request.getId();
        return Transformations.map(manager.getWorkInfosForUniqueWorkLiveData(name), infos -> pick(infos, id));
    }

    private static WorkInfo pick(List<WorkInfo> infos, UUID id) {
        for (WorkInfo info : infos) {
            if (info.getId().equals(id) || !info.getState().isFinished()) {
                return info;
            }
        }
        return infos.isEmpty() ? null : infos.get(0);
    }
}
