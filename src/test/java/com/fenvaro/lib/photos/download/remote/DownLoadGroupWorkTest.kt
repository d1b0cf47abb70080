package com.fenvaro.lib.photos.download.remote

import android.app.Application
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.fenvaro.lib.photos.stickershop.prepare.StickerConfigFileParserWork
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import store.StickerManager
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import java.util.concurrent.Executor
import kotlin.concurrent.thread

/**
 * The background downloads against the content server stand-in: the sticker config fills the
 * sticker tables, and a group's download fetches its stickers; one that the server refuses fails.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownLoadGroupWorkTest {
    private lateinit var server: Process

    @Before
    fun startServer() {
        val port = ServerSocket(0).use { it.localPort }
        server = ProcessBuilder("python3", "stubs/content-server/server.py", port.toString()).start()
        while (runCatching { Socket("127.0.0.1", port).close() }.isFailure) Thread.sleep(50)
        System.setProperty("app.content.url", "http://127.0.0.1:$port/")
    }

    @After
    fun stopServer() = server.destroy()

    /** The download database refuses the main thread, as in the app: the workers run on another. */
    @Test
    fun configThenGroupDownload() {
        var failure: Throwable? = null
        thread { failure = runCatching { downloads() }.exceptionOrNull() }.join()
        failure?.let { throw it }
    }

    private fun downloads() {
        val app = RuntimeEnvironment.getApplication()
        val config = Data.Builder().putString("downloadPath", System.getProperty("app.content.url") + "photolib/sticker/sticker_config.json")
            .putString("downloadType", "sticker").build()
        StickerConfigFileParserWork(app, parameters(config)).doWork()
        val database = StickerManager.getInstance(app).database
        val item = database.getItemsByGroup("hearts").single()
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
    }

    private fun parameters(input: Data): WorkerParameters {
        val direct = Executor { it.run() }
        return WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, direct,
            WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } }, { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } })
    }
}
