/*
 * Worker base that builds a fresh OkHttp client on each run and passes it, with the application
 * context, to the subclass's buildWork. createTempFile prepares an empty .tmp file in a
 * propsSticker folder under the storage root. downloadFile fetches a URL, parses the body as JSON
 * and compares its "version" with the VersionedDownloadParams passed in. Only on a match does it
 * write the bytes to dest and rename dest to the final name in the same folder.
 */
package com.fenvaro.common.stickers;

import android.content.Context;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import download.VersionedDownloadParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import utils.StorageUtils;
import utils.TextEncoding;

public abstract class BaseDownLoadWork extends Worker {

    /**
     * downloadFile casts this to VersionedDownloadParams, so any other implementation throws
     * ClassCastException, which the IOException handler does not catch.
     */
    public interface DownloadParams {

    }

    public BaseDownLoadWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final ListenableWorker.Result doWork() {
        // The client is built with default settings and is not shared between runs.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        return buildWork(builder.build(), getApplicationContext());
    }

    public abstract ListenableWorker.Result buildWork(OkHttpClient client, Context context);

    public final File createTempFile(Context context, String fileName) {
        File oracleDir = new File(StorageUtils.getRootPath(context));
        // mkdir creates only one level, so the parent of the root path must already exist.
        if (!oracleDir.exists()) {
            oracleDir.mkdir();
        }
        File downLoadDir = new File(oracleDir, "propsSticker");
        if (!downLoadDir.exists()) {
            downLoadDir.mkdir();
        }
        File f = new File(downLoadDir, fileName + ".tmp");
        try {
            // Any leftover temp file is deleted first, so each call starts with an empty file.
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
            return f;
        } catch (IOException e) {
            // On IOException the method returns null, so callers must check for it before
            // downloading.
            e.printStackTrace();
        }
        return null;
    }

    public final boolean downloadFile(OkHttpClient client, File dest, String url, String endcodeName, DownloadParams params) throws Exception {

        InputStream is = null;
        byte[] buf = new byte[1024];
        long total = 0;
        FileOutputStream fos = null;
        try {
            final Request.Builder builder = new Request.Builder();
            builder.url(url);
            Response response = client.newCall(builder.build()).execute();
            ResponseBody body = response.body();
            if (body == null) {
                return false;
            }

            long allLength = body.contentLength();
            boolean re = false;
            // The whole body is read into memory, parsed and version-checked before anything is
            // written.
            byte[] s = body.bytes();
            VersionedDownloadParams versionParams = (VersionedDownloadParams) params;
            // The download is only accepted when its version matches the expected one
            if (s != null) {
                JSONObject obj = JSON.parseObject(new String(s, TextEncoding.CHARSET));
                int version = obj.getIntValue("version");
                // For example, an expected version 3 with a body "version" of 3 writes the file. A
                // body version of 2 returns false without writing.
                re = versionParams.version == version;
            }

            if (re) {
                fos = new FileOutputStream(dest);
                if (s == null) {
                    is = body.byteStream();
                    int progress = 0;
                    int progressNew;
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        total += len;
                        // Percent is bytes written over contentLength. For example, 512 of 2048
                        // gives 25. Progress is published only when that integer percent changes.
                        progressNew = (int) (total * 100 / allLength);
                        if (progress != progressNew) {
                            progress = progressNew;
                            HashMap<String, Object> objecteMap = new HashMap<>();
                            objecteMap.put("progress",progress);
                            final Data progressData = new Data(objecteMap);
                            Data.toByteArrayInternal(progressData);
                            setProgressAsync(progressData);
                        }
                    }
                } else {
                    // The same bytes that were parsed as JSON are saved as the file content.
                    fos.write(s);
                }

                // The result of renaming the temp file to endcodeName in its own folder becomes
                // the return value.
                final File out = new File(dest.getParent(), endcodeName);
                final boolean rename = dest.renameTo(out);
                response.close();
                return rename;
            } else {
                // On a version mismatch the temp file is left in place, empty.
                response.close();
                return false;
            }
        } catch (IOException e) {
            try {
                dest.delete();
            } catch (Exception e1) {
            }
        } finally {
            // Both streams are closed whether the method returned, failed or threw, and errors
            // while closing are ignored.
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
        return false;
    }
}
