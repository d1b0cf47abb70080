package com.fenvaro.tucamera.views.props.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the camera's sticker category configs: for each DOWNLOAD_PATH and TYPES pair, the file
 * PATH + TYPE + ".json" into files/config/TYPE.json. A failed download leaves the old file.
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
            File file = new File(getApplicationContext().getFilesDir(), "config/" + types[i] + ".json");
            File part = new File(file.getPath() + ".part");
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(paths[i] + types[i] + ".json").openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (Exception e) {
                part.delete();
                continue;
            }
            part.renameTo(file);
        }
        return Result.success();
    }
}
