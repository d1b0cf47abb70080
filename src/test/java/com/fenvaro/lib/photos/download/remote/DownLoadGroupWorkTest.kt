package com.fenvaro.lib.photos.download.remote

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.fenvaro.collage.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import model.StickerItem
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import store.StickerManager
import java.io.File
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The background downloads against the content server stand-in: the program's start queues the
 * sticker config, which fills the sticker tables, and a group's download fetches its stickers; one
 * that the server refuses fails and leaves the list as it was.
 */
@RunWith(StartRunner::class)
class DownLoadGroupWorkTest {
    companion object {
        /** Before the application starts, so its config downloads reach the stand-in. */
        @ClassRule @JvmField
        val server = StandIn("content-server", "app.content.url", "/")
    }

    /**
     * The start's workers run as the main looper idles; the download database refuses the main
     * thread, as in the app, so its reads and the group's worker run on another.
     */
    @Test
    fun configThenGroupDownload() {
        val app = RuntimeEnvironment.getApplication()
        val database = StickerManager.getInstance(app).database
        var items = emptyList<StickerItem>()
        var waited = 0
        while (items.isEmpty() && waited++ < 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
            thread { items = database.getItemsByGroup("hearts") }.join()
        }
        var failure: Throwable? = null
        thread { failure = runCatching { downloads(items.single()) }.exceptionOrNull() }.join()
        failure?.let { throw it }
    }

    private fun downloads(item: StickerItem) {
        val app = RuntimeEnvironment.getApplication()
        val database = StickerManager.getInstance(app).database
        assertEquals("sticker/thumb/heart_1.png", item.downloadPath)

        val group = Data.Builder().putString("groupName", "hearts").putString("downloadType", "sticker").build()
        assertTrue(DownLoadGroupWork(app, parameters(group)).doWork() is ListenableWorker.Result.Success)
        val downloaded = database.getItemById(item.id)
        assertTrue(downloaded.downloaded && File(downloaded.localPath).length() > 0)
        assertTrue(database.getGroupByName("hearts").downloaded)

        File(downloaded.localPath).delete()
        downloaded.downloadPath = "sticker/thumb/missing.png"
        database.updateItem(downloaded)
        assertTrue(DownLoadGroupWork(app, parameters(group)).doWork() is ListenableWorker.Result.Failure)
        assertEquals(listOf(item.id), database.getItemsByGroup("hearts").map { it.id })
    }

    private fun parameters(input: Data): WorkerParameters {
        val direct = Executor { it.run() }
        return WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, direct,
            WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } }, { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } })
    }
}
