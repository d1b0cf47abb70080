/*
 * Worker that serves as its own catalogue parser: it reads a downloaded JSON catalogue and brings
 * the local sticker groups and sticker items in line with it. parseConfig first hands the poster,
 * splicing and free tables to CutoutBackgroundConfigParserWorker. It then walks the "stickerGroup"
 * array, matches each group and sticker to a stored row by id, and sorts them into insert, update
 * and delete lists. After the walk it writes the groups, then the item updates and deletes, then
 * inserts new items one by one. A missing database or array, a failed table parse or a failed
 * batch write makes it return false.
 */
package com.fenvaro.lib.photos.stickershop.prepare;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.RoomDatabase;
import androidx.work.WorkerParameters;

import model.StickerGroup;
import model.StickerItem;

import store.StickerDatabase;
import store.StickerManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenvaro.lib.photos.download.remote.DownLoadConfigFileWorker;

import parser.ConfigFileParser;

import java.io.File;
import java.util.ArrayList;

public class StickerConfigFileParserWork extends DownLoadConfigFileWorker
        implements ConfigFileParser {
    public StickerConfigFileParserWork(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final ConfigFileParser getParser() {
        // The base worker obtains its parser here, so it calls parseConfig on this same instance.
        return this;
    }

    @Override
    public final boolean parseConfig(JSONObject jsonObject, Context context) {
        StickerDatabase stickerDatabase = StickerManager.getInstance(context).getDatabase();
        if (stickerDatabase == null) {
            return false;
        }
        // The shop's poster, film strip and background tabs come in the same catalogue, as rows of their tables.
        if (!CutoutBackgroundConfigParserWorker.parseTables(jsonObject, context, "PosterGroup", "PosterSticker", "SplicingGroup", "SplicingSticker", "FreeGroup", "FreeSticker")) {
            return false;
        }
        RoomDatabase database = stickerDatabase.roomDatabase;
        JSONArray jsonArray = jsonObject.getJSONArray("stickerGroup");
        // A missing sticker array returns false even though the tables parsed above have already
        // been applied.
        if (jsonArray == null) {
            return false;
        }
        ArrayList<StickerGroup> insertGroupList = new ArrayList<>();
        ArrayList<StickerGroup> updateGroupList = new ArrayList<>();
        ArrayList<StickerGroup> deleteGroupList = new ArrayList<>();
        ArrayList<StickerItem> insertItemList = new ArrayList<>();
        ArrayList<StickerItem> updateItemList = new ArrayList<>();
        ArrayList<StickerItem> deleteItemList = new ArrayList<>();
        int groupSize = jsonArray.size();
        for (int i = 0; i < groupSize; i++) {
            JSONObject group = jsonArray.getJSONObject(i);
            if (group == null) {
                continue;
            }
            long id = group.getLong("id");
            // Whether a row with this id is stored decides between insert, update and delete. The
            // name is not used for matching.
            StickerGroup stickerGroup = stickerDatabase.getGroupById(id);
            String name = group.getString("name");
            String versionCode = group.getString("versionCode");
            boolean isDeleted = group.getBoolean("isDeleted");
            // A deleted group is queued only if it is stored locally, and its stickers are still
            // processed below.
            if (isDeleted) {
                if (stickerGroup != null) {
                    deleteGroupList.add(stickerGroup);
                }
            } else {
                if (stickerGroup == null) {
                    //新增
                    boolean needPay = group.getInteger("needPay") == 1;
                    long position = group.getLong("position");
                    String thumbPath = group.getString("thumbPath");
                    String storeImg = group.getString("storeImg");
                    String bgColor = group.getString("bgColor");
                    String enName = group.getString("enName");
                    int shopPosition = group.getInteger("shopPosition");
                    stickerGroup =
                            new StickerGroup(id, "sticker", name);
                    stickerGroup.fileName = name;
                    stickerGroup.enName = enName;
                    stickerGroup.versionCode = versionCode;
                    stickerGroup.needPay = needPay;
                    stickerGroup.bgColor = bgColor;
                    stickerGroup.thumbPath = thumbPath;
                    stickerGroup.storeImg = storeImg;
                    stickerGroup.downloaded = false;
                    // New groups start as not downloaded with status 1, the same status an updated
                    // remote group gets below.
                    stickerGroup.status = 1;
                    stickerGroup.position = position;
                    stickerGroup.shopPosition = shopPosition;
                    insertGroupList.add(stickerGroup);
                } else {
                    // Groups are updated only when the versionCode text differs. TextUtils.equals
                    // treats two nulls as equal, so an unchanged version leaves every other field
                    // as stored, even if it changed in the catalogue.
                    if (!TextUtils.equals(stickerGroup.versionCode, versionCode)) {
                        //更新
                        String storeImg = group.getString("storeImg");
                        String bgColor = group.getString("bgColor");
                        String enName = group.getString("enName");
                        int shopPosition = group.getInteger("shopPosition");
                        long position = group.getInteger("position");
                        boolean isLocal = group.getBoolean("isLocal");
                        // A local group keeps its stored thumbnail and gets status 0. A remote
                        // group takes the catalogue thumbnail and gets status 1.
                        if (!isLocal) {
                            String thumbPath = group.getString("thumbPath");
                            if (stickerGroup.downloaded) {
                                if (!stickerGroup.thumbPath.equals(thumbPath)) {
                                    //缩略图变更，需要重新下载
                                    stickerGroup.downloaded = false;
                                }
                            }
                            stickerGroup.thumbPath = thumbPath;
                            stickerGroup.status = 1;
                        } else {
                            stickerGroup.status = 0;
                        }

                        stickerGroup.name = name;
                        stickerGroup.fileName = name;
                        stickerGroup.enName = enName;
                        stickerGroup.versionCode = versionCode;
                        stickerGroup.storeImg = storeImg;
                        stickerGroup.position = position;
                        stickerGroup.shopPosition = shopPosition;
                        stickerGroup.bgColor = bgColor;
                        stickerGroup.local = isLocal;
                        updateGroupList.add(stickerGroup);
                    }
                }
            }
            // Stickers are read for every group entry, including deleted and unchanged groups.
            JSONArray stickers = group.getJSONArray("sticker");
            if (null != stickers) {
                //解析sticker
                int stickerSize = stickers.size();
                if (null != stickerGroup) {
                    // The size reaches the database only when this group is also in the insert or
                    // update list. For an unchanged group the new count stays in memory.
                    stickerGroup.size = stickerSize;
                }
                for (int j = 0; j < stickerSize; j++) {
                    JSONObject sticker = stickers.getJSONObject(j);
                    if (sticker == null) {
                        continue;
                    }
                    // getLongValue yields 0 for a missing id, so such a sticker is matched against
                    // the row with id 0.
                    long stickerItemId = sticker.getLongValue("id");
                    String stickerName = sticker.getString("name");
                    String stickerVersionCode = sticker.getString("versionCode");
                    StickerItem item = stickerDatabase.getItemById(stickerItemId);
                    boolean isDeletedItem = sticker.getBoolean("isDeleted");
                    if (isDeletedItem) {
                        if (item == null) {
                            continue;
                        }
                        deleteItemList.add(item);
                        // The local file is removed at once, before any database write, so it is
                        // gone even if the batch below fails and returns false.
                        if (item.downloaded && item.localPath != null) {
                            File file = new File(item.localPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } else {
                        if (item == null) {
                            //新增
                            long position = sticker.getLong("position");
                            String thumbPath = sticker.getString("thumbPath");
                            String downloadPath = sticker.getString("downloadPath");
                            boolean isSvg = sticker.getBoolean("isSvg");
                            item = new StickerItem(stickerItemId, "sticker",
                                    stickerName);
                            item.versionCode = stickerVersionCode;
                            // Items are tied to their group through the group's name, not its id.
                            item.groupName = name;
                            item.downloadPath = downloadPath;
                            item.thumbPath = thumbPath;
                            item.downloaded = false;
                            item.status = 1;
                            item.svg = isSvg;
                            item.position = position;
                            insertItemList.add(item);
                        } else {
                            // Items are updated only on a versionCode change. Paths are replaced
                            // only when the group is known and not local. The downloaded flag is
                            // cleared when the group is not downloaded, so a group whose thumbnail
                            // changed forces its changed stickers to download again.
                            if (!TextUtils.equals(item.versionCode, stickerVersionCode)) {
                                long position = sticker.getLong("position");
                                boolean isSvg = sticker.getBoolean("isSvg");
                                // stickerGroup is null only for a deleted group that was never
                                // stored. In that case the item's stored paths are kept.
                                if (null != stickerGroup && !stickerGroup.local) {
                                    String thumbPath = sticker.getString("thumbPath");
                                    String downloadPath = sticker.getString("downloadPath");
                                    item.thumbPath = thumbPath;
                                    item.downloadPath = downloadPath;
                                }
                                if (null != stickerGroup && !stickerGroup.downloaded) {
                                    item.downloaded = false;
                                }
                                item.svg = isSvg;
                                item.groupName = name;
                                item.versionCode = stickerVersionCode;
                                item.position = position;
                                updateItemList.add(item);
                            }
                        }
                    }
                }
            }
        }

        try {
            // Order: group inserts, group updates, group deletes in a transaction, item updates,
            // then item deletes in a transaction. No single transaction wraps them, so steps
            // finished before an exception stay applied when false is returned.
            stickerDatabase.insertGroups(insertGroupList);
            stickerDatabase.updateGroups(updateGroupList);
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                stickerDatabase.groupDeletionAdapter.handleMultiple(deleteGroupList);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            stickerDatabase.updateItems(updateItemList);
            database.assertNotSuspendingTransaction();
            database.beginTransaction();
            try {
                stickerDatabase.itemDeletionAdapter.handleMultiple(deleteItemList);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception e) {
            return false;
        }
        // New items are inserted one per transaction, so a failing insert does not stop the rest.
        for (StickerItem item : insertItemList) {
            try {
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    stickerDatabase.itemInsertionAdapter.insert(item);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
                //sql判断 重复插入会报异常,参数校验未过滤掉重复插入
                StickerItem tempItem = stickerDatabase.getItemById(item.id);
                // If no row with that id exists, the failure had another cause, and the item is
                // dropped without affecting the result.
                if (null != tempItem) {
                    //直接更新
                    stickerDatabase.updateItem(item);
                }
            }
        }

        // Returns true even when some item inserts failed and were skipped.
        return true;
    }
}
