package shop

/**
 * The name TaskRunnable kind 10 gives FreeLayoutBackgroundFragment.shopManager: the download
 * database's DAO, which saves a sticker reset for a new download.
 */
typealias ShopManager = app.download.MosaicDao
