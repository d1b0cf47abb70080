/*
 * Lazily builds one process-wide Room database named download-db and hands out its DAO.
 * getInstance registers the full set of schema migrations and opens the database at once, so that
 * upgrade failures happen inside its try block. After an IllegalStateException it rebuilds with
 * destructive fallback allowed. After any other failure it builds the same way again. The schema
 * version that was actually opened is then stored in the static version field, and getDao goes
 * back through getInstance when no database is held.
 */
package app.download;

import app.database.migrations.AppDatabaseUpgrade;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.fenvaro.lib.photos.download.data.DownLoadDatabase;

public final class DownloadDatabaseHolder {

    /**
     * Overwritten on every getInstance call and reused by getDao when no database is held.
     */
    public static Context appContext;
    public static DownloadDatabaseHolder instance;
    /**
     * Holds 2 only until a getInstance call completes, which replaces it with the opened
     * database's version.
     */
    public static int version = 2;

    public DownLoadDatabase database;

    /**
     * Each migration is named by its from and to versions, which match its first two arguments;
     * with several routes registered, an old database at version 2 can take MIGRATION_2_4 and then
     * each single step from 4 up to 11.
     */
    public static final AppDatabaseUpgrade MIGRATION_1_2 = new AppDatabaseUpgrade(1, 2, 9);

    public static final AppDatabaseUpgrade MIGRATION_1_3 = new AppDatabaseUpgrade(1, 3, 10);

    public static final AppDatabaseUpgrade MIGRATION_2_3 = new AppDatabaseUpgrade(2, 3, 11);

    public static final AppDatabaseUpgrade MIGRATION_1_4 = new AppDatabaseUpgrade(1, 4, 12);

    public static final AppDatabaseUpgrade MIGRATION_2_4 = new AppDatabaseUpgrade(2, 4, 13);

    public static final AppDatabaseUpgrade MIGRATION_3_4 = new AppDatabaseUpgrade(3, 4, 14);

    public static final AppDatabaseUpgrade MIGRATION_4_5 = new AppDatabaseUpgrade(4, 5, 15);

    public static final AppDatabaseUpgrade MIGRATION_5_6 = new AppDatabaseUpgrade(5, 6, 16);

    public static final AppDatabaseUpgrade MIGRATION_6_7 = new AppDatabaseUpgrade(6, 7, 17);

    public static final AppDatabaseUpgrade MIGRATION_7_8 = new AppDatabaseUpgrade(7, 8, 5);

    public static final AppDatabaseUpgrade MIGRATION_8_9 = new AppDatabaseUpgrade(8, 9, 6);

    public static final AppDatabaseUpgrade MIGRATION_9_10 = new AppDatabaseUpgrade(9, 10, 7);

    public static final AppDatabaseUpgrade MIGRATION_10_11 = new AppDatabaseUpgrade(10, 11, 8);

    public static DownloadDatabaseHolder getInstance(final Context context) {
        // Stored before the cached-instance check, so even calls that return the existing holder
        // refresh it.
        appContext = context.getApplicationContext();
        if (instance != null) {
            return instance;
        }
        DownloadDatabaseHolder holder = new DownloadDatabaseHolder();
        try {
            holder.buildDatabase(appContext);
            // Room opens lazily, so this forces the open and any migration to run now, where the
            // catches below can see a failure.
            holder.database.getOpenHelper().getWritableDatabase();
        } catch (SQLiteException e) {
            // This rebuilt database is not opened here; its first open is the version read below,
            // which sits outside every catch.
            holder.buildDatabase(appContext);
        } catch (IllegalStateException e) {
            // Rebuild with destructive migration flags set on the builder
            RoomDatabase.Builder databaseBuilder = Room.databaseBuilder(appContext, DownLoadDatabase.class, "download-db");
            // Both builder lists must register the same migrations, or the two paths open
            // different upgrade routes.
            // Migration is no longer required, and a downgrade may drop the tables too.
            databaseBuilder.fallbackToDestructiveMigration();
            databaseBuilder.addMigrations(MIGRATION_1_2);
            databaseBuilder.addMigrations(MIGRATION_1_3);
            databaseBuilder.addMigrations(MIGRATION_2_3);
            databaseBuilder.addMigrations(MIGRATION_1_4);
            databaseBuilder.addMigrations(MIGRATION_2_4);
            databaseBuilder.addMigrations(MIGRATION_3_4);
            databaseBuilder.addMigrations(MIGRATION_4_5);
            databaseBuilder.addMigrations(MIGRATION_5_6);
            databaseBuilder.addMigrations(MIGRATION_6_7);
            databaseBuilder.addMigrations(MIGRATION_7_8);
            databaseBuilder.addMigrations(MIGRATION_8_9);
            databaseBuilder.addMigrations(MIGRATION_9_10);
            databaseBuilder.addMigrations(MIGRATION_10_11);
            holder.database = (DownLoadDatabase) databaseBuilder.build();
        } catch (Exception e) {
            // Catches whatever the two handlers above do not and builds with the normal,
            // non-destructive configuration.
            holder.buildDatabase(appContext);
        }
        // Reading the version opens the database, and the value is the schema version after
        // migrations have run.
        version = holder.database.getOpenHelper().getWritableDatabase()
                .getVersion();
        // Cached only after a successful open, so a call that throws leaves no instance behind.
        instance = holder;
        return instance;
    }

    /**
     * Replaces this holder's database with a fresh, unopened build that carries all thirteen
     * migrations and no destructive fallback.
     */
    public final void buildDatabase(final Context context) {
        RoomDatabase.Builder databaseBuilder = Room.databaseBuilder(context, DownLoadDatabase.class, "download-db");
        databaseBuilder.addMigrations(MIGRATION_1_2);
        databaseBuilder.addMigrations(MIGRATION_1_3);
        databaseBuilder.addMigrations(MIGRATION_2_3);
        databaseBuilder.addMigrations(MIGRATION_1_4);
        databaseBuilder.addMigrations(MIGRATION_2_4);
        databaseBuilder.addMigrations(MIGRATION_3_4);
        databaseBuilder.addMigrations(MIGRATION_4_5);
        databaseBuilder.addMigrations(MIGRATION_5_6);
        databaseBuilder.addMigrations(MIGRATION_6_7);
        databaseBuilder.addMigrations(MIGRATION_7_8);
        databaseBuilder.addMigrations(MIGRATION_8_9);
        databaseBuilder.addMigrations(MIGRATION_9_10);
        databaseBuilder.addMigrations(MIGRATION_10_11);
        this.database = (DownLoadDatabase) databaseBuilder.build();
    }

    public final MosaicDao getDao() {
        if (database != null) {
            return database.mosaicDao();
        } else {
            // Relies on appContext having been set by an earlier getInstance call.
            return DownloadDatabaseHolder.getInstance(appContext).getDao();
        }
    }

}
