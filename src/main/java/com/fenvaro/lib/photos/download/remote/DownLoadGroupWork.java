/*
 * Background worker that downloads every item of one sticker group named in its input, publishes
 * percentage progress after each item, and then writes the download state back to the sticker
 * database. Items are taken from the database, fetched from a primary host with one retry against
 * a fallback host, and kept in memory until all of them succeed. Only then are the items updated
 * and the group marked downloaded inside a transaction. The first item that cannot be placed or
 * downloaded fails the whole work, and nothing is persisted.
 */
package com.fenvaro.lib.photos.download.remote;

import android.content.Context;

import androidx.room.RoomDatabase;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import model.DownloadItem;
import model.StickerGroup;
import model.StickerItem;

import store.StickerDatabase;
import store.StickerManager;

import com.google.android.gms.internal.consent_sdk.ShopFilesFallbackUrl;

import license.LicenseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class DownLoadGroupWork extends BaseDownLoadWork {
    public DownLoadGroupWork(Context context,
                             WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final ListenableWorker.Result doWork(OkHttpClient downLoadManager, Context context) {
        Data data = getInputData();
        String groupName = data.getString("groupName");
        String downloadType = data.getString("downloadType");
        StickerDatabase database = StickerManager.getInstance(context).getDatabase();
        // Missing input or a missing database ends with success rather than failure, so the work
        // is not retried.
        if (downloadType == null || groupName == null || database == null) {
            return ListenableWorker.Result.success();
        }

        ArrayList<DownloadItem> list = new ArrayList<>();
        StickerGroup stickerGroup = null;
        // Only the "sticker" type fills the list. Any other type leaves it empty, skips both loops
        // and returns success.
        if (downloadType.equals("sticker")) {
            list.addAll(database.getItemsByGroup(groupName));
            stickerGroup = database.getGroupByName(groupName);
        }

        int size = list.size();
        Map<String, Object> progressMap = new HashMap<>();
        int downloadCount = 0;
        for (int i = 0; i < size; i++) {
            DownloadItem downloadItem = list.get(i);
            // Both content hosts are the one that the "app.content.url" setting names.
            String url = LicenseManager.getBaseUrl() + "photolib/" + downloadItem.downloadPath;
            File file = null;
            boolean downloadSuccess = false;
            //判断是否已下载，并且本地文件存在
            if (!downloadItem.downloaded) {
                // A null target file fails the whole group at once. Items already fetched in this
                // run keep their files, but their state is never written to the database.
                file = getDownloadFile(context, downloadItem);
                if (file == null) {
                    return new ListenableWorker.Result.Failure();
                }
            } else {
                File file_ = new File(downloadItem.localPath);
                if (!file_.exists()) {
                    file = getDownloadFile(context, downloadItem);
                    if (file == null) {
                        return new ListenableWorker.Result.Failure();
                    }
                } else {
                    // An item whose recorded file still exists counts as done without any network
                    // call.
                    downloadSuccess = true;
                }
            }
            if (file != null) {
                //下载
                //增加失败重试
                downloadSuccess = download(downLoadManager, file, url);
                if (!downloadSuccess) {
                    downloadSuccess = download(downLoadManager, file, ShopFilesFallbackUrl.getBasePath() + downloadItem.downloadPath);
                }
                if (downloadSuccess) {
                    // Only the in-memory item changes here. The database update happens after
                    // every item has succeeded.
                    downloadItem.downloaded = true;
                    downloadItem.localPath = file.getPath();
                }
            }
            if (downloadSuccess) {
                ++downloadCount;
                progressMap.put("key-download-group-name", groupName);
                progressMap.put("key-download-state", 2);
                // The 1.0f factor forces float division: with 4 items, the third success gives 3 /
                // 4 * 100 = 75.0, where integer math would give 0.
                progressMap.put("key-download-progress", (downloadCount * 1.0f / size) * 100.0f);
                Data progressData = new Data(progressMap);
                Data.toByteArrayInternal(progressData);
                setProgressAsync(progressData);
            } else {
                // One unrecoverable item stops the loop, so later items are neither tried nor
                // counted in the progress.
                return new ListenableWorker.Result.Failure();
            }
        }

        if (downloadType.equals("sticker")) {
            ArrayList<StickerItem> stickerItemList = new ArrayList<>();
            // Only StickerItem instances are written back, so other DownloadItem types from the
            // group are skipped.
            for (DownloadItem item : list) {
                if (item instanceof StickerItem) {
                    stickerItemList.add((StickerItem) item);
                }
            }
            database.updateItems(stickerItemList);
            if (null != stickerGroup) {
                stickerGroup.downloaded = true;
                // The group's update time is taken after all items have been fetched, not when the
                // work started.
                stickerGroup.lastUpdateTime = System.currentTimeMillis();
                RoomDatabase roomDatabase = database.roomDatabase;
                // Mirrors Room's generated DAO code by checking for a coroutine transaction before
                // opening a blocking one around the group update.
                roomDatabase.assertNotSuspendingTransaction();
                roomDatabase.beginTransaction();
                try {
                    database.groupUpdateAdapter.handle(stickerGroup);
                    roomDatabase.setTransactionSuccessful();
                } finally {
                    roomDatabase.endTransaction();
                }
            }
        }

        return ListenableWorker.Result.success();
    }
}
