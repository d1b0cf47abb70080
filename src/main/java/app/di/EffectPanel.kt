package app.di

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.makeup.db.BundleDao
import com.faceunity.fu_ui.data.remote.StickerDownloadWorker
import com.faceunity.fu_ui.database.StickerConfig
import com.fenvaro.camera.beauty.fu.data.base.FuRemoteDataService
import com.fenvaro.camera.beauty.fu.data.base.task.makeup.MakeupCombDownloadWorker

/**
 * The binding that ProviderFactory hands out for ids 0, 8, 10 and 11: the factory of one of the
 * app's workers, by index in the order of MyWorkManagerInitializer's map (the sticker config
 * analysis, the makeup combination download, the use-count analysis, the sticker download). The
 * makeup download gets the two remote services (ids 4 and 6) and the makeup DAO.
 */
class EffectPanel(val factory: ProviderFactory, val index: Int) : (Context, WorkerParameters) -> ListenableWorker {
    override fun invoke(context: Context, params: WorkerParameters): ListenableWorker = when (index) {
        0 -> StickerConfig.ConfigFileAnalysisWork(context, params)
        1 -> MakeupCombDownloadWorker(
            context, params,
            ProviderFactory(factory.module, 4, factory.scope).get() as FuRemoteDataService,
            ProviderFactory(factory.module, 6, factory.scope).get() as FuRemoteDataService,
            factory.module.fuMakeupDataDao.get() as BundleDao
        )
        2 -> StickerConfig.RemoteUseCountAnalysisWork(context, params)
        else -> StickerDownloadWorker(context, params)
    }
}
