package com.fenvaro.lib.photos.download.remote;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import model.DownloadItem;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Worker base of the shop's downloads: a run gets one client and the application context, and
 * each item's file goes to the app's files under download/TYPE/, named after its server path.
 */
public abstract class BaseDownLoadWork extends Worker {

    public BaseDownLoadWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public final ListenableWorker.Result doWork() {
        return doWork(new OkHttpClient.Builder().build(), getApplicationContext());
    }

    public abstract ListenableWorker.Result doWork(OkHttpClient client, Context context);

    /** The item's file on this device, its folders made; null if they can't be. */
    public final File getDownloadFile(Context context, DownloadItem item) {
        File dir = new File(context.getFilesDir(), "download/" + item.type);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, new File(item.downloadPath).getName());
    }

    /** Fetches url into file; false when the server refuses it or the transfer fails. */
    public final boolean download(OkHttpClient client, File file, String url) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            file.delete();
            return false;
        }
    }
}
