/*
 * Runs as WorkManager work. It checks that key-uri ends with downloadPath, reads that path's
 * stencil row through a Room query, then fetches the picture and up to three side files in order.
 * A file that fails on every URL it has ends the work as a failure, and the row is left as it was.
 * The row's local paths, flag and state are written back through the dao only once every non-empty
 * path has arrived.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.room.RoomSQLiteQuery;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.io.File;

import app.download.CutoutStencil;
import app.download.DownloadDatabaseHolder;
import app.download.MosaicDao;
import app.download.MosaicQuery;
import okhttp3.OkHttpClient;

/**
 * Downloads a cutout stencil's files from the content server: its picture ("key-uri", on failure
 * "downloadPathCdn"; "downloadPath" is its path there) and the cover, background and thumbnail its
 * row names beside it, to the app's files under download/TYPE/. The row then holds their paths on
 * this device; progress ("key-download-multiple-progress") counts the files done.
 */
public class DownLoadMultipleFileWork extends BaseDownLoadWork {
    public DownLoadMultipleFileWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final ListenableWorker.Result doWork(OkHttpClient client, Context context) {
        Data input = getInputData();
        String url = input.getString("key-uri");
        String downloadPath = input.getString("downloadPath");
        // The base URL is found by cutting downloadPath off the end of key-uri, so a key-uri that
        // doesn't end with it can't be split and the work fails at once.
        if (url == null || downloadPath == null || !url.endsWith(downloadPath)) {
            return ListenableWorker.Result.failure();
        }
        MosaicDao dao = DownloadDatabaseHolder.getInstance(context).getDao();
        CutoutStencil stencil = null;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CutoutStencil WHERE downloadPath = ?", 1);
        query.bindString(1, downloadPath);
        try (Cursor cursor = dao.database.query(query, null)) {
            if (cursor.moveToNext()) {
                stencil = (CutoutStencil) MosaicQuery.read(cursor, CutoutStencil.class);
            }
        } catch (Exception e) {
            return ListenableWorker.Result.failure();
        } finally {
            // release hands the pooled query back whether the read succeeded, threw or found
            // nothing.
            query.release();
        }
        if (stencil == null) {
            return ListenableWorker.Result.failure();
        }
        File dir = new File(context.getFilesDir(), "download/" + input.getString("downloadType"));
        dir.mkdirs();
        // Example: key-uri host/photolib/s/a.zip with downloadPath s/a.zip gives base
        // host/photolib/, which is put before each side file's path too.
        String base = url.substring(0, url.length() - downloadPath.length());
        String[] paths = {downloadPath, stencil.cutoutCoverPath, stencil.cutoutBackgroundPath, stencil.cutoutThumbPath};
        String[] local = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            // A row without a cover, background or thumbnail skips that slot: its local path stays
            // null and no progress is posted for it.
            if (TextUtils.isEmpty(paths[i])) {
                continue;
            }
            File file = new File(dir, new File(paths[i]).getName());
            // Only the picture (slot 0) has a CDN fallback; BaseDownLoadWork.download deletes the
            // partial file before the second try.
            String cdn = i == 0 ? input.getString("downloadPathCdn") : null;
            if (!download(client, file, base + paths[i]) && (cdn == null || !download(client, file, cdn))) {
                return ListenableWorker.Result.failure();
            }
            local[i] = file.getPath();
            // Progress is the slot's share of four: slots 0 to 3 post 25, 50, 75 and 100.
            setProgressAsync(new Data.Builder().putInt("key-download-multiple-progress", (i + 1) * 100 / paths.length).build());
        }
        stencil.downloaded = true;
        stencil.localPath = local[0];
        stencil.cutoutCoverLocalPath = local[1];
        stencil.cutoutBackgroundLocalPath = local[2];
        stencil.cutoutThumbLocalPath = local[3];
        stencil.progress = 100;
        stencil.downloadState = 2;
        dao.updateStencil(stencil);
        return ListenableWorker.Result.success();
    }
}
