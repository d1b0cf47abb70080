/*
 * Upgrades a Room database schema by one step. The constructor passes the start and end schema
 * versions to Room's Migration and also stores a separate selector, version. migrate switches on
 * that selector to run one fixed block of SQL against the open database, and nothing ties the
 * selector to the version pair. Blocks that alter or drop tables rely on those tables already
 * existing, often from earlier blocks such as the featured and cache tables created in cases 0 and
 * 2. Any selector outside 0 to 22 runs the default block.
 */
package app.database.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room matches migrations by their start and end versions, so an upgrade across several versions
 * needs one instance per hop, each carrying the selector for its own block.
 */
public final class AppDatabaseUpgrade extends Migration {
   /**
    * Picks the switch case in migrate and is fixed once the object is built. It is never checked
    * against startVersion or endVersion: an instance built as (5, 6, 4) still runs only the
    * TopAlbum block of case 4.
    */
   public final int version;

   /**
    * startVerOld and endVerNew go to Migration unchanged; version is only stored, and no range
    * check happens here, so an unknown value later reaches the default branch.
    */
   public AppDatabaseUpgrade(int startVerOld, int endVerNew, int version) {
      // super has to come first in a Java constructor; the pair stored there is what Room reads to
      // decide when this step applies.
      super(startVerOld, endVerNew);
      this.version = version;
   }

   /**
    * Runs exactly one case per call, because every case ends in break and default comes last.
    * Statements inside a case run in written order, and an SQL error thrown by execSQL leaves the
    * method, so the rest of that case does not run.
    */
   @Override
   public final void migrate(SupportSQLiteDatabase db) {
      // each instance applies the schema changes of one upgrade step
      switch(this.version) {
         // Adds the address, admin, locality, thoroughfare, countryName and clickTimes columns to
         // ImageItem and VideoItem. It then creates the two featured tables with those columns
         // already in their definitions.
         case 0:
            // Nullable TEXT columns need no default. clickTimes is NOT NULL, and SQLite allows
            // that on ADD COLUMN only with a non-NULL default, so rows already in the table read
            // clickTimes 0.
            androidx.exifinterface.media.SharedHelpers.execSql(db, "ALTER TABLE ImageItem ADD COLUMN address TEXT", "ALTER TABLE ImageItem ADD COLUMN admin TEXT", "ALTER TABLE ImageItem ADD COLUMN locality TEXT", "ALTER TABLE ImageItem ADD COLUMN thoroughfare TEXT");
            androidx.exifinterface.media.SharedHelpers.execSql(db, "ALTER TABLE ImageItem ADD COLUMN countryName TEXT", "ALTER TABLE ImageItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0", "ALTER TABLE VideoItem ADD COLUMN address TEXT", "ALTER TABLE VideoItem ADD COLUMN admin TEXT");
            androidx.exifinterface.media.SharedHelpers.execSql(db, "ALTER TABLE VideoItem ADD COLUMN locality TEXT", "ALTER TABLE VideoItem ADD COLUMN thoroughfare TEXT", "ALTER TABLE VideoItem ADD COLUMN countryName TEXT", "ALTER TABLE VideoItem ADD COLUMN clickTimes INTEGER NOT NULL DEFAULT 0");
            // The featured tables get the full item column set of this stage plus featuredYear, so
            // they need no ALTERs here. If a featured table already exists, IF NOT EXISTS skips
            // the statement and the table keeps whatever columns it had.
            db.execSQL("CREATE TABLE IF NOT EXISTS 'FeaturedImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'featuredYear' TEXT)");
            // Unlike FeaturedImageItem, which carries orientation, the video variant carries
            // duration and resolution instead.
            db.execSQL("CREATE TABLE IF NOT EXISTS 'FeaturedVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'featuredYear' TEXT)");
            break;
         case 1:
            // Adds a nullable label column to four tables. Because two of them are the featured
            // tables from case 0, those tables must exist first; ALTER TABLE on a missing table
            // raises an error.
            androidx.exifinterface.media.SharedHelpers.execSql(db, "ALTER TABLE ImageItem ADD COLUMN label TEXT", "ALTER TABLE VideoItem ADD COLUMN label TEXT", "ALTER TABLE FeaturedImageItem ADD COLUMN label TEXT", "ALTER TABLE FeaturedVideoItem ADD COLUMN label TEXT");
            break;
         case 2:
            // The cache tables copy the item columns of this stage and already include label,
            // which case 1 added by ALTER to the other four tables. They do not include
            // featuredYear.
            db.execSQL("CREATE TABLE IF NOT EXISTS 'CacheImageItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'orientation' INTEGER NOT NULL,'label' TEXT)");
            // As in the featured pair, the video table swaps orientation for duration and
            // resolution.
            db.execSQL("CREATE TABLE IF NOT EXISTS 'CacheVideoItem' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'datetaken' INTEGER NOT NULL,'date_added' INTEGER NOT NULL,'date_modified' INTEGER NOT NULL,'title' TEXT,'_display_name' TEXT,'mime_type' TEXT,'width' INTEGER NOT NULL,'height' INTEGER NOT NULL,'_size' INTEGER NOT NULL,'_data' TEXT,'bucket_id' INTEGER NOT NULL,'bucket_display_name' TEXT,'latitude' REAL NOT NULL,'longitude' REAL NOT NULL,'favorite' INTEGER NOT NULL,'private' INTEGER NOT NULL,'privatePath' TEXT,'recycled' INTEGER NOT NULL,'recycledDate' INTEGER NOT NULL,'recycleBinPath' TEXT,'address' TEXT,'admin' TEXT,'locality' TEXT,'thoroughfare' TEXT,'countryName' TEXT,'clickTimes' INTEGER NOT NULL,'duration' INTEGER NOT NULL,'resolution' TEXT,'label' TEXT)");
            break;
         case 3:
            // Adds mediaYear, mediaMonth, mediaDay and mediaTimelineMonth as nullable TEXT to all
            // six item tables. Cases 0 and 2 must already have created the featured and cache
            // tables, or the ALTERs on them fail.
            androidx.exifinterface.media.SharedHelpers.execSql(db, "ALTER TABLE ImageItem ADD COLUMN mediaYear TEXT", "ALTER TABLE ImageItem ADD COLUMN mediaMonth TEXT", "ALTER TABLE ImageItem ADD COLUMN mediaDay TEXT", "ALTER TABLE ImageItem ADD COLUMN mediaTimelineMonth TEXT");
            androidx.exifinterface.media.SharedHelpers.execSql(db, "ALTER TABLE VideoItem ADD COLUMN mediaYear TEXT", "ALTER TABLE VideoItem ADD COLUMN mediaMonth TEXT", "ALTER TABLE VideoItem ADD COLUMN mediaDay TEXT", "ALTER TABLE VideoItem ADD COLUMN mediaTimelineMonth TEXT");
            androidx.exifinterface.media.SharedHelpers.execSql(db, "ALTER TABLE FeaturedImageItem ADD COLUMN mediaYear TEXT", "ALTER TABLE FeaturedImageItem ADD COLUMN mediaMonth TEXT", "ALTER TABLE FeaturedImageItem ADD COLUMN mediaDay TEXT", "ALTER TABLE FeaturedImageItem ADD COLUMN mediaTimelineMonth TEXT");
            androidx.exifinterface.media.SharedHelpers.execSql(db, "ALTER TABLE FeaturedVideoItem ADD COLUMN mediaYear TEXT", "ALTER TABLE FeaturedVideoItem ADD COLUMN mediaMonth TEXT", "ALTER TABLE FeaturedVideoItem ADD COLUMN mediaDay TEXT", "ALTER TABLE FeaturedVideoItem ADD COLUMN mediaTimelineMonth TEXT");
            androidx.exifinterface.media.SharedHelpers.execSql(db, "ALTER TABLE CacheImageItem ADD COLUMN mediaYear TEXT", "ALTER TABLE CacheImageItem ADD COLUMN mediaMonth TEXT", "ALTER TABLE CacheImageItem ADD COLUMN mediaDay TEXT", "ALTER TABLE CacheImageItem ADD COLUMN mediaTimelineMonth TEXT");
            androidx.exifinterface.media.SharedHelpers.execSql(db, "ALTER TABLE CacheVideoItem ADD COLUMN mediaYear TEXT", "ALTER TABLE CacheVideoItem ADD COLUMN mediaMonth TEXT", "ALTER TABLE CacheVideoItem ADD COLUMN mediaDay TEXT", "ALTER TABLE CacheVideoItem ADD COLUMN mediaTimelineMonth TEXT");
            break;
         case 4:
            // bucket_id is declared INTEGER PRIMARY KEY without AUTOINCREMENT, so it is the row's
            // key and two rows with the same bucket_id conflict. add_time reads 0 when an insert
            // leaves it out.
            db.execSQL("CREATE TABLE IF NOT EXISTS 'TopAlbum' ('bucket_id' INTEGER PRIMARY KEY NOT NULL DEFAULT 0,'_data' TEXT,'add_time' INTEGER NOT NULL DEFAULT 0)");
            break;
         case 5:
            // MosaicGroup holds the group rows and Mosaic the item rows. They share the file,
            // download and path columns and are related only through matching text such as
            // groupName, since no foreign key is declared. AUTOINCREMENT keeps SQLite from reusing
            // ids of deleted rows.
            db.execSQL("CREATE TABLE IF NOT EXISTS 'MosaicGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'mosaicType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0,'bgColor' TEXT,  'enName' TEXT) ");
            // Beyond the group columns, each Mosaic row tracks progress, downloadState and isHot,
            // plus mosaicHeightThumb and mosaicId, with every integer NOT NULL DEFAULT 0.
            db.execSQL("CREATE TABLE IF NOT EXISTS 'Mosaic'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath'  TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'mosaicType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0  ,'needPay' INTEGER NOT NULL DEFAULT 0,'progress' INTEGER NOT NULL DEFAULT 0,'downloadState' INTEGER NOT NULL DEFAULT 0,  'isHot' INTEGER NOT NULL DEFAULT 0 , 'mosaicHeightThumb' TEXT,'mosaicId' INTEGER NOT NULL DEFAULT 0 ) ");
            break;
         case 6:
            // CutoutBackground must already exist when this runs. Both new columns are NOT NULL
            // DEFAULT 0, so existing rows read width and height 0.
            db.execSQL("ALTER TABLE CutoutBackground ADD COLUMN width INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE CutoutBackground ADD COLUMN height INTEGER NOT NULL DEFAULT 0");
            break;
         case 7:
            // Uses the same group/item layout as the mosaic tables of case 5, with fontType in
            // place of mosaicType.
            db.execSQL("CREATE TABLE IF NOT EXISTS 'FontGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'fontType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0,'bgColor' TEXT,  'enName' TEXT) ");
            // Font also carries shopPosition and fontName and has no mosaicHeightThumb or
            // mosaicId.
            db.execSQL("CREATE TABLE IF NOT EXISTS 'Font'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath'  TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'fontType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0  ,'needPay' INTEGER NOT NULL DEFAULT 0,'progress' INTEGER NOT NULL DEFAULT 0,'downloadState' INTEGER NOT NULL DEFAULT 0,  'isHot' INTEGER NOT NULL DEFAULT 0 ,'shopPosition' INTEGER NOT NULL DEFAULT 0 , 'fontName' TEXT) ");
            break;
         case 8:
            // StickerGroup must already exist. Existing rows read NULL for the two image TEXT
            // columns and 0 for stickerSize.
            db.execSQL("ALTER TABLE StickerGroup ADD COLUMN displayImg TEXT");
            db.execSQL("ALTER TABLE StickerGroup ADD COLUMN modelImg TEXT");
            db.execSQL("ALTER TABLE StickerGroup ADD COLUMN stickerSize INTEGER NOT NULL DEFAULT 0");
            break;
         case 9:
            // Cases 10 and 12 add these same two columns. SQLite rejects ADD COLUMN for a column
            // the table already has, so only one of these steps can succeed against a given
            // StickerGroup.
            db.execSQL("ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT");
            db.execSQL("ALTER TABLE StickerGroup ADD COLUMN enName TEXT");
            break;
         case 10:
            // Adds case 9's two columns, creates FreeGroup and FreeSticker, then adds the counter
            // and time columns below. The creates are skipped for tables that already exist, but
            // each ADD COLUMN needs its column to be missing.
            androidx.exifinterface.media.SharedHelpers.execSql(db, "ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT", "ALTER TABLE StickerGroup ADD COLUMN enName TEXT", "CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ", "CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0) ");
            // These three columns default to 0, so existing StickerGroup and Sticker rows start
            // with downloadTime, clickCount and lastClickTime at 0.
            db.execSQL("ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
            break;
         case 11:
            // Runs the same statements as case 10 minus StickerGroup's bgColor and enName. It
            // therefore fits a StickerGroup that already has those two columns, for example after
            // case 9.
            androidx.exifinterface.media.SharedHelpers.execSql(db, "CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ", "CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0) ", "ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0", "ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
            break;
         case 12:
            // Creates PosterGroup and PosterSticker and adds bgColor and enName to StickerGroup.
            // The next call then repeats case 11's set of statements.
            androidx.exifinterface.media.SharedHelpers.execSql(db, "CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ", "CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0,'isHot' INTEGER NOT NULL DEFAULT 0) ", "ALTER TABLE StickerGroup ADD COLUMN bgColor TEXT", "ALTER TABLE StickerGroup ADD COLUMN enName TEXT");
            androidx.exifinterface.media.SharedHelpers.execSql(db, "CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ", "CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0) ", "ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0", "ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
            // isHot is added last because FreeSticker must exist first; the create two lines above
            // ensures that within this case, and its create statement has no isHot column.
            db.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");
            break;
         case 13:
            // Four IF NOT EXISTS creates cover the poster and free tables; existing tables among
            // them are left as they are.
            androidx.exifinterface.media.SharedHelpers.execSql(db, "CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ", "CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0,'isHot' INTEGER NOT NULL DEFAULT 0) ", "CREATE TABLE IF NOT EXISTS 'FreeGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ", "CREATE TABLE IF NOT EXISTS 'FreeSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'freeType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0) ");
            // These four column additions match the tail of case 12 without StickerGroup's bgColor
            // and enName, and each one needs its column to be missing.
            androidx.exifinterface.media.SharedHelpers.execSql(db, "ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0", "ALTER TABLE StickerGroup ADD COLUMN downloadTime INTEGER NOT NULL DEFAULT 0", "ALTER TABLE Sticker ADD COLUMN clickCount INTEGER  NOT NULL DEFAULT 0", "ALTER TABLE Sticker ADD COLUMN lastClickTime INTEGER  NOT NULL DEFAULT 0");
            break;
         case 14:
            // Creates only the poster tables here; the free tables are not created in this case.
            db.execSQL("CREATE TABLE IF NOT EXISTS 'PosterGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ");
            db.execSQL("CREATE TABLE IF NOT EXISTS 'PosterSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'posterType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0,'isHot' INTEGER NOT NULL DEFAULT 0) ");
            // FreeSticker must already exist and still lack isHot, as after case 10 or 11.
            db.execSQL("ALTER TABLE FreeSticker ADD COLUMN isHot INTEGER  NOT NULL DEFAULT 0");
            break;
         case 15:
            // The splicing tables follow the same group/item layout, and SplicingSticker also
            // holds isSvg. Sticker gains isSvg and StickerGroup gains shopPosition, both NOT NULL
            // DEFAULT 0.
            androidx.exifinterface.media.SharedHelpers.execSql(db, "CREATE TABLE IF NOT EXISTS 'SplicingGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'splicingType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ", "CREATE TABLE IF NOT EXISTS 'SplicingSticker'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'splicingType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0,'isHot' INTEGER NOT NULL DEFAULT 0 ,'isSvg' INTEGER NOT NULL DEFAULT 0) ", "ALTER TABLE Sticker ADD COLUMN isSvg INTEGER NOT NULL DEFAULT 0", "ALTER TABLE StickerGroup ADD COLUMN shopPosition INTEGER NOT NULL DEFAULT 0");
            break;
         case 16:
            // Creates group/item pairs for cutout backgrounds and stencils. CutoutStencil stores
            // many cutout* columns (cutoutX, cutoutY, cutoutWidth, cutoutHeight, cutoutScale,
            // cutoutRotate, stroke settings and local paths), with every integer NOT NULL DEFAULT
            // 0. If CutoutBackground already exists, IF NOT EXISTS leaves it untouched, including
            // any width and height columns added by case 6.
            androidx.exifinterface.media.SharedHelpers.execSql(db, "CREATE TABLE IF NOT EXISTS 'CutoutBackgroundGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'cutoutBackgroundType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ", "CREATE TABLE IF NOT EXISTS 'CutoutBackground'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'cutoutBackgroundType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0 ,'cutoutGroupName' TEXT ,'isHot' INTEGER NOT NULL DEFAULT 0 ) ", "CREATE TABLE IF NOT EXISTS 'CutoutStencilGroup'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT, 'storeImg' TEXT, 'needPay' INTEGER NOT NULL DEFAULT 0, 'cutoutStencilType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0, 'bgColor' TEXT, 'enName' TEXT) ", "CREATE TABLE IF NOT EXISTS 'CutoutStencil'('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'fileName' TEXT, 'downloadPath' TEXT, 'downloaded' INTEGER NOT NULL DEFAULT 0, 'localPath' TEXT, 'groupName' TEXT, 'downloadType' TEXT, 'thumbPath' TEXT, 'versionCode' TEXT,  'needPay' INTEGER NOT NULL DEFAULT 0, 'cutoutStencilType' INTEGER NOT NULL DEFAULT 0, 'position' INTEGER NOT NULL DEFAULT 0 ,'progress' INTEGER NOT NULL DEFAULT 0 ,'downloadState' INTEGER NOT NULL DEFAULT 0 ,'cutoutGroupName' TEXT ,'cutoutThumbPath' TEXT,'cutoutThumbHigh' TEXT,'cutoutCoverPath' TEXT,'cutoutBackgroundPath' TEXT , 'cutoutX' INTEGER NOT NULL DEFAULT 0 ,'cutoutY' INTEGER NOT NULL DEFAULT 0,'isCutoutTransparent' INTEGER NOT NULL DEFAULT 0, 'isHot' INTEGER NOT NULL DEFAULT 0 ,'isBackgroundColor' INTEGER NOT NULL DEFAULT 0 , 'cutoutBackgroundColor' TEXT,'cutoutWidth' INTEGER NOT NULL DEFAULT 0,'cutoutHeight' INTEGER NOT NULL DEFAULT 0 ,'cutoutScale' INTEGER NOT NULL DEFAULT 0 ,'cutoutFilterName' TEXT ,'cutoutStrokePosition' INTEGER NOT NULL DEFAULT 0,'cutoutCoverLocalPath' TEXT, 'cutoutBackgroundLocalPath' TEXT , 'cutoutCoverName' TEXT , 'cutoutBackgroundName' TEXT ,'cutoutThumbName' TEXT , 'cutoutThumbLocalPath' TEXT,'isCutoutCenter' INTEGER NOT NULL DEFAULT 0,'cutoutStrokeColorPosition' INTEGER NOT NULL DEFAULT 0,'cutoutStrokeColor' TEXT,'cutoutRotate' INTEGER NOT NULL DEFAULT 0,'isCutoutShow' INTEGER NOT NULL DEFAULT 0) ");
            break;
         case 17:
            // thumbHigh is nullable TEXT, so no default is needed and existing rows read NULL.
            db.execSQL("ALTER TABLE CutoutBackground ADD COLUMN thumbHigh TEXT");
            break;
         case 18:
            // Adds netType, iconUrl, count and downloadCount to StickerGroup. The integers are NOT
            // NULL DEFAULT 0, and iconUrl starts NULL on old rows.
            androidx.exifinterface.media.SharedHelpers.execSql(db, "ALTER TABLE StickerGroup ADD COLUMN netType INTEGER NOT NULL DEFAULT 0", "ALTER TABLE StickerGroup ADD COLUMN iconUrl TEXT", "ALTER TABLE StickerGroup ADD COLUMN count INTEGER NOT NULL DEFAULT 0", "ALTER TABLE StickerGroup ADD COLUMN downloadCount INTEGER NOT NULL DEFAULT 0");
            // downloaded defaults to 1, not 0, so rows already in StickerGroup, and in Sticker
            // below, read 1, as do new rows that omit it. The type name Text is matched
            // case-insensitively by SQLite and gets TEXT affinity like TEXT.
            androidx.exifinterface.media.SharedHelpers.execSql(db, "ALTER TABLE StickerGroup ADD COLUMN downloaded INTEGER NOT NULL DEFAULT 1", "ALTER TABLE StickerGroup ADD COLUMN payment INTEGER NOT NULL DEFAULT 0", "ALTER TABLE StickerGroup ADD COLUMN paid INTEGER NOT NULL DEFAULT 0", "ALTER TABLE StickerGroup ADD COLUMN versionCode Text");
            androidx.exifinterface.media.SharedHelpers.execSql(db, "ALTER TABLE Sticker ADD COLUMN iconUrl TEXT", "ALTER TABLE Sticker ADD COLUMN highResUrl TEXT", "ALTER TABLE Sticker ADD COLUMN netType INTEGER NOT NULL DEFAULT 0", "ALTER TABLE Sticker ADD COLUMN downloaded INTEGER NOT NULL DEFAULT 1");
            db.execSQL("ALTER TABLE Sticker ADD COLUMN versionCode Text");
            // Background rows link to a group only through their groupName text. Both tables use
            // an _id key with AUTOINCREMENT.
            db.execSQL("CREATE TABLE IF NOT EXISTS 'Background' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'name' TEXT,'icon' TEXT,'highRes' TEXT,'groupName' TEXT,'type' TEXT,'localPath' TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS 'BackgroundGroup' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'name' TEXT,'icon' TEXT)");
            break;
         case 19:
            // DROP TABLE without IF EXISTS needs Sticker and StickerGroup to exist and removes
            // their rows with them. The Background creates match case 18's and are skipped if that
            // step already made the tables.
            androidx.exifinterface.media.SharedHelpers.execSql(db, "DROP TABLE Sticker", "DROP TABLE StickerGroup", "CREATE TABLE IF NOT EXISTS 'Background' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'name' TEXT,'icon' TEXT,'highRes' TEXT,'groupName' TEXT,'type' TEXT,'localPath' TEXT)", "CREATE TABLE IF NOT EXISTS 'BackgroundGroup' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, 'name' TEXT,'icon' TEXT)");
            break;
         case 20:
            // Runs the same two drops as case 19 without the Background creates, so both tables
            // must exist or the first statement raises an error.
            db.execSQL("DROP TABLE Sticker");
            db.execSQL("DROP TABLE StickerGroup");
            break;
         case 21:
            // These lower-case tables are never created in this class, so they must already exist.
            // Existing rows read is_new_or_update 0.
            db.execSQL("ALTER TABLE `stickerCategory` ADD COLUMN `is_new_or_update` INTEGER NOT NULL DEFAULT 0");
            db.execSQL("ALTER TABLE `stickerBean` ADD COLUMN `is_new_or_update` INTEGER NOT NULL DEFAULT 0");
            break;
         case 22:
            // fileName and state are NOT NULL with no default, which CREATE TABLE allows since the
            // table starts empty; every insert must supply both. filePath may be NULL.
            db.execSQL("CREATE TABLE IF NOT EXISTS `MakeupCombBundle` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileName` TEXT NOT NULL, `filePath` TEXT, `state` TEXT NOT NULL)");
            break;
         default:
            // Every selector not listed above, such as 23 or -1, lands here. IF NOT EXISTS makes a
            // repeat run do nothing, and name and customParamsJson must be given on every insert
            // because they are NOT NULL with no default.
            db.execSQL("CREATE TABLE IF NOT EXISTS `MakeupCustomEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `customParamsJson` TEXT NOT NULL)");
      }

   }
}
