package androidx.work.impl.model

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityUpsertionAdapter

/**
 * A pair of objects, `x` and `y`, read by what `kind` makes of them. Kind 11, a DAO's save
 * statement: `x` the entity's insert adapter and `y` its update adapter; upsert(entity) inserts it,
 * or updates the row where its key is taken. As the editor's more-menu's pending save: `x` the
 * popup and `y` the editor activity.
 */
class KindPair(@JvmField val kind: Int, @JvmField val x: Any?, @JvmField val y: Any?) {

    @Suppress("UNCHECKED_CAST")
    fun upsert(entity: Any?) {
        EntityUpsertionAdapter(x as EntityInsertionAdapter<Any?>, y as EntityDeletionOrUpdateAdapter<Any?>).upsert(entity)
    }
}
