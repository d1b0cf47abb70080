/*
 * Applies one batch write to a list of rows on StickerDao's database, with kind choosing which of
 * five adapters gets the whole list. The list is handed over in one call inside one transaction,
 * so either the adapter finishes and the transaction commits, or it throws and the transaction is
 * rolled back with nothing kept.
 */
package app.makeup.db;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class ListWriteCallable implements Callable {
    public final StickerDao dao;
    /**
     * The list reference is stored as given, so changes to that list before call() runs change
     * what is written.
     */
    public final ArrayList items;
    /**
     * 0 goes to stickerDeleteAdapter, 1 to stickerUpsertAdapter, 2 to categoryDeleteAdapter, 3 to
     * stickerInsertAdapter, and any other value to statusUpdateAdapter.
     */
    public final int kind;

    public ListWriteCallable(StickerDao stickerDao, ArrayList arrayList, int kind) {
        this.kind = kind;
        this.dao = stickerDao;
        this.items = arrayList;
    }

    @Override
    public final Object call() {
        RoomDatabase db;
        switch (this.kind) {
            case 0:
                db = this.dao.__db;
                // beginTransaction sits before try, so a failure to begin never reaches
                // endTransaction.
                db.beginTransaction();
                try {
                    this.dao.stickerDeleteAdapter.h(this.items);
                    db.setTransactionSuccessful();
                    // Every kind returns Unit.INSTANCE, so nothing about affected rows is
                    // reported.
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            case 1:
                db = this.dao.__db;
                db.beginTransaction();
                try {
                    this.dao.stickerUpsertAdapter.g(this.items);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            case 2:
                db = this.dao.__db;
                db.beginTransaction();
                try {
                    this.dao.categoryDeleteAdapter.g(this.items);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            case 3:
                db = this.dao.__db;
                db.beginTransaction();
                try {
                    this.dao.stickerInsertAdapter.g(this.items);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            // Kind 4 and every other value above 3 or below 0 land here.
            default:
                db = this.dao.__db;
                db.beginTransaction();
                try {
                    this.dao.statusUpdateAdapter.h(this.items);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
        }
    }
}
