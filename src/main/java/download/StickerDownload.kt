package download

import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.sticker.model.StickerBundle
import kotlinx.coroutines.flow.Flow
import util.parcel.ParcelWriter

/**
 * Enqueues the sticker's bundle download (ParcelWriter's unique work, named by the bundle) and
 * returns the flow of the work's info.
 */
fun enqueueStickerDownload(workManager: WorkManager, sticker: StickerBundle): Flow<WorkInfo?> =
    ParcelWriter.enqueueStickerDownload(workManager as WorkManagerImpl, sticker)
