package app.makeup.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow
import makeup.MakeupCombBundle
import makeup.MakeupCustomEntity

/**
 * The makeup combinations the app knows of, a MakeupCombBundle row each; MakeupDao is Room's
 * implementation on AppDatabase.
 */
@Dao
interface BundleDao {
    @Query("SELECT * FROM MakeupCombBundle WHERE fileName=:fileName")
    fun findByFileName(fileName: String): MakeupCombBundle?

    @Upsert
    fun saveBundle(bundle: MakeupCombBundle)

    /** The custom looks the user saved, read again on each change of their table. */
    @Query("SELECT * FROM MakeupCustomEntity")
    fun customMakeupFlow(): Flow<List<MakeupCustomEntity>>
}
