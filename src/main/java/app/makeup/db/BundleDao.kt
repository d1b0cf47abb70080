package app.makeup.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import makeup.MakeupCombBundle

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
}
