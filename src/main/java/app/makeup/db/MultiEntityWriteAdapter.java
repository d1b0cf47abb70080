/*
 * Each instance is one fixed Room statement over one table. MakeupDao builds kinds 0, 1 and 2 for
 * MakeupCustomEntity; kinds 3 to 6 and the default cover stickerCategory, stickerBean and event.
 * Room's handle methods call createQuery for the SQL and bind for each entity written.
 */
package app.makeup.db;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.sticker.model.StickerBundle;

import com.fenvaro.camera.beauty.fu.data.base.entity.sticker.StickerCategory;
import com.fenvaro.promotion.statistics.po.Event;

import makeup.MakeupCustomEntity;

// Delete and update statements for several entities; kind selects the statement
public final class MultiEntityWriteAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    /**
     * Selects both the SQL in createQuery() and the binding in bind(), so the two switches must stay in step.
     * Kinds run 0 to 6, with default for event deletes.
     */
    public final int kind;

    public MultiEntityWriteAdapter(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM `MakeupCustomEntity` WHERE `id` = ?";
            case 1:
                // Kind 1 adds OR ABORT; otherwise its SQL is the same as kind 2, and the two bind
                // in the same way.
                return "UPDATE OR ABORT `MakeupCustomEntity` SET `id` = ?,`name` = ?,`customParamsJson` = ? WHERE `id` = ?";
            case 2:
                return "UPDATE `MakeupCustomEntity` SET `id` = ?,`name` = ?,`customParamsJson` = ? WHERE `id` = ?";
            case 3:
                return "DELETE FROM `stickerCategory` WHERE `name` = ?";
            case 4:
                return "DELETE FROM `stickerBean` WHERE `sticker_id` = ?";
            case 5:
                return "UPDATE OR ABORT `stickerCategory` SET `name` = ?,`title` = ?,`category_order` = ?,`sticker_count` = ?,`is_new_or_update` = ? WHERE `name` = ?";
            case 6:
                return "UPDATE OR ABORT `stickerBean` SET `sticker_id` = ?,`category_name` = ?,`bundle_type` = ?,`bundle_name` = ?,`icon_path` = ?,`description` = ?,`is_pro` = ?,`inner_order` = ?,`user_count` = ?,`download_status` = ?,`is_new_or_update` = ? WHERE `sticker_id` = ?";
            default:
                return "DELETE FROM `event` WHERE `event_id` = ?";
        }
    }

    /**
     * Binds obj in the placeholder order of createQuery() for the same kind. obj must be the entity type
     * that kind expects, or the cast throws ClassCastException.
     */
    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        StickerBundle stickerBundle;
        // Shared by cases 5 and 6: it starts at 1 and drops to 0 when the entity's selected flag
        // is false, so the column gets 1 or 0.
        int selectedFlag = 1;
        int proFlag = 0;
        switch (this.kind) {
            case 0:
                // A delete needs only the key column, bound at placeholder 1.
                statement.bindLong(1, ((MakeupCustomEntity) obj).id);
                return;
            case 1:
                MakeupCustomEntity makeupCustomEntity = (MakeupCustomEntity) obj;
                statement.bindLong(1, makeupCustomEntity.id);
                statement.bindString(2, makeupCustomEntity.name);
                statement.bindString(3, makeupCustomEntity.customParamsJson);
                // The same id fills the WHERE key, so this update never changes a row's id.
                statement.bindLong(4, makeupCustomEntity.id);
                return;
            case 2:
                MakeupCustomEntity makeupCustomEntity2 = (MakeupCustomEntity) obj;
                statement.bindLong(1, makeupCustomEntity2.id);
                statement.bindString(2, makeupCustomEntity2.name);
                statement.bindString(3, makeupCustomEntity2.customParamsJson);
                statement.bindLong(4, makeupCustomEntity2.id);
                return;
            case 3:
                // stickerCategory rows are keyed by name, so the delete matches on the exact name
                // text.
                statement.bindString(1, ((StickerCategory) obj).getName());
                return;
            case 4:
                statement.bindLong(1, ((StickerBundle) obj).getStickerId());
                return;
            case 5:
                StickerCategory stickerCategory = (StickerCategory) obj;
                statement.bindString(1, stickerCategory.getName());
                statement.bindString(2, stickerCategory.getTitle());
                statement.bindLong(3, stickerCategory.getCategoryOrder());
                statement.bindLong(4, stickerCategory.getStickerCount());
                // The selected field is what fills the is_new_or_update column.
                if (!stickerCategory.selected) {
                    selectedFlag = 0;
                }
                long selectedValue = (long) selectedFlag;
                statement.bindLong(5, selectedValue);
                // Placeholder 6 is the WHERE name; it repeats placeholder 1, so this update cannot
                // rename a category.
                statement.bindString(6, stickerCategory.getName());
                return;
            case 6:
                stickerBundle = (StickerBundle) obj;
                statement.bindLong(1, stickerBundle.getStickerId());
                statement.bindString(2, stickerBundle.getCategoryName());
                statement.bindString(3, stickerBundle.getBundleType());
                statement.bindString(4, stickerBundle.getBundleName());
                statement.bindString(5, stickerBundle.getIconPath());
                statement.bindString(6, stickerBundle.getDescription());
                if (stickerBundle.isPro()) {
                    proFlag = 1;
                }
                // proFlag stays 0 unless isPro() is true, so is_pro holds 1 or 0.
                statement.bindLong(7, (long) proFlag);
                statement.bindLong(8, stickerBundle.getInnerOrder());
                statement.bindLong(9, stickerBundle.userCount);
                // download_status takes the number held in downloadState, not a state name like
                // the one MakeupCombBundle stores.
                statement.bindLong(10, stickerBundle.downloadState);
                if (!stickerBundle.selected) {
                    selectedFlag = 0;
                }
                // Placeholder 11 is the selected flag, and 12 repeats the sticker id as the WHERE
                // key.
                statement.bindLong(11, (long) selectedFlag);
                statement.bindLong(12, stickerBundle.getStickerId());
                return;
            default:
                // Any kind above 6 or below 0 deletes from event, casting obj to Event.
                statement.bindLong(1, ((Event) obj).getEventId());
                return;
        }
    }
}
