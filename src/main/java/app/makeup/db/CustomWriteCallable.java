/*
 * Performs one write of a single MakeupCustomEntity on MakeupDao's database inside its own
 * transaction, with kind choosing a delete, an update or an upsert.
 */
package app.makeup.db;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import makeup.MakeupCustomEntity;

import kotlin.Unit;

public final class CustomWriteCallable implements Callable {
    public final MakeupDao dao;
    public final MakeupCustomEntity entity;
    /**
     * 0 runs customDeleteAdapter, 1 runs customUpdateAdapter, and every other value runs
     * insertOrReplaceStickerStatement.
     */
    public final int kind;

    public CustomWriteCallable(MakeupDao makeupDao, MakeupCustomEntity makeupCustomEntity, int kind) {
        this.kind = kind;
        this.dao = makeupDao;
        this.entity = makeupCustomEntity;
    }

    @Override
    public final Object call() {
        RoomDatabase db;
        switch (this.kind) {
            case 0:
                db = this.dao.database;
                // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls
                // the write back; the exception then reaches the caller.
                db.beginTransaction();
                try {
                    this.dao.customDeleteAdapter.handle(this.entity);
                    db.setTransactionSuccessful();
                    // Unit.INSTANCE is the only result, so callers get no row count.
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            case 1:
                db = this.dao.database;
                db.beginTransaction();
                try {
                    this.dao.customUpdateAdapter.handle(this.entity);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            default:
                db = this.dao.database;
                db.beginTransaction();
                try {
                    // This pair holds a MultiEntityInsertAdapter of kind 3 and the plain UPDATE of
                    // MultiEntityWriteAdapter kind 2, as built in the MakeupDao constructor.
                    this.dao.insertOrReplaceStickerStatement.upsert(this.entity);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
        }
    }
}
