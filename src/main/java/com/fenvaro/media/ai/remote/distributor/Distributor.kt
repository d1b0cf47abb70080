/*
 * Submits photo-processing tasks to a remote AI service over HTTP, polls them until they finish,
 * and downloads result images. One shared instance holds an OkHttpClient and a Moshi instance, and
 * each public suspend method moves its work onto the injected IO dispatcher. postSyncTask runs the
 * whole flow: postAsyncTask submits the task with exponential-backoff retry, then queryAsyncTask
 * is called on a widening interval until a terminal status, a long streak of errors, or a
 * 30-minute deadline. Outcomes are reported as PostStatus and QueryStatus values, or wrapped in
 * Result by downloadImage and postSyncTask.
 */
package com.fenvaro.media.ai.remote.distributor

import android.util.Log
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 远程AI分发器仓库（单例，线程安全）。
 * 提供网络请求、签名、任务分发、轮询、重试和异常处理。
 */
class Distributor private constructor(
    private val client: OkHttpClient = defaultClient(),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    companion object {
        /**
         * Applied only by defaultClient; a client passed to forTesting keeps its own timeouts, and
         * downloadImage builds a separate client with its own 15s/30s values.
         */
        private const val CONNECT_TIMEOUT_SECONDS = 15L
        private const val READ_TIMEOUT_SECONDS = 30L
        private const val CALL_TIMEOUT_SECONDS = 60L

        /**
         * Volatile makes a fully built instance visible to other threads once it is assigned,
         * which the lock-free first read in getInstance depends on.
         */
        @Volatile
        private var instance: Distributor? = null

        @JvmStatic
        fun getInstance(): Distributor = instance ?: synchronized(this) {
            instance ?: Distributor().also { instance = it }
        }

        /**
         * 测试专用工厂方法，允许注入 OkHttpClient 和自定义 dispatcher
         */
        internal fun forTesting(
            client: OkHttpClient,
            ioDispatcher: CoroutineDispatcher = Dispatchers.IO
        ): Distributor = Distributor(client, ioDispatcher)

        private const val TAG = "DistributorRepository"
        /** The "app.ai.url" system property points it at the server in use (stubs/ai-server here). */
        val DISTRIBUTOR_ADDRESS get() = System.getProperty("app.ai.url", "http://localhost:8090")
        private const val FUNC_POST_TASK = "/photo/task/process"
        private const val FUNC_QUERY = "/photo/task/query"
        /**
         * Raw strings keep their leading newline and indentation because no trimIndent is applied,
         * so the text sent carries that whitespace.
         */
        const val PROMPT_ENHANCE =
            """
                Clean up this image, remove noise and artifacts, sharpen details especially the face, hair, clothing textures and background logos, enhance clarity and visibility, upscale to ultra HD quality while keeping the exact same original appearance, colors, lighting, composition and style. Do not alter facial features, expressions, clothing or any elements - preserve full originality with maximum sharpness and cleanliness.No replacements, no alterations, no new objects, no layout shifts. Preserve all original elements exactly as they are, including positions, shapes, and arrangement.
            """
        const val PROMPT_BEAUTY =
            """
                Clean up this image, keeping the exact same original appearance, colors, lighting, composition and style.
Do not alter facial features, face shape, expressions, clothing, hair, glasses, or any elements.
Preserve full originality with maximum sharpness and cleanliness, no changes to face volume or proportions.

Only minimal skin refinement: reduce redness and blemishes slightly, even skin tone gently while retaining all natural skin texture, visible pores, and fine lines.
No skin smoothing, no facial contouring, no jawline adjustment, no face slimming or plumping.
Keep the original expression, pose, hairstyle and outfit completely unchanged.
Enhance clarity and sharpness, lifelike colors, no over-editing, no plastic or silicone look.
            """
        /**
         * Negative codes stay apart from real HTTP status codes in QueryStatus.Error and
         * TaskFailed, so callers can tell a local parse or empty-body failure from a server reply.
         */
        private const val ERROR_CODE_PARSE = -6
        private const val ERROR_CODE_EMPTY_BODY = -7
        private const val ERROR_CODE_EMPTY_RESULT = -8

        private const val KXPW = ""

        private const val HTTP_TOO_MANY_REQUESTS = 429
        private const val MAX_POST_RETRIES = 3
        /**
         * The delay before retry n (n counted from 1) is this value shifted left by n-1: 1000 ms,
         * then 2000 ms, then 4000 ms.
         */
        private const val RETRY_BASE_DELAY_MS = 1_000L  // 每次重试翻倍

        /**
         * Used as a cap on consecutive QueryStatus.Error results in postSyncTask, not on the total
         * number of queries; a Pending result resets the count.
         */
        private const val MAX_QUERY_TIMES = 100
        /**
         * In minutes: postSyncTask turns it into 30 * 60 * 1000 = 1,800,000 ms.
         */
        private const val MAX_TIMEOUT_DURATION = 30
        private const val TICK_INTERVAL = 200L

        private fun defaultClient(): OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .callTimeout(CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
    }

    /**
     * KotlinJsonAdapterFactory lets Moshi serialize Kotlin classes such as PostRequest and
     * GetResponse by reflection, without generated adapters.
     */
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * 从 URL 下载图片到内存，支持指数退避重试。
     * 使用独立的 OkHttpClient（不带拦截器）。
     *
     * @param imageUrl 图片的完整 URL
     * @param maxRetry 最大尝试次数（默认 3 次，退避间隔 1s/2s）
     * @return 成功时返回 Result.success(bytes)，重试耗尽返回 Result.failure(e)
     */
    suspend fun downloadImage(imageUrl: String, maxRetry: Int = 3): Result<ByteArray> =
        withContext(ioDispatcher) {
            // This client has no call timeout, so one attempt can last longer than a call made
            // through the shared client.
            val downloadClient = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()

            var lastException: Exception? = null
            // With maxRetry = 0 the loop never runs and the fallback failure at the end is
            // returned.
            for (attempt in 0 until maxRetry) {
                if (attempt > 0) {
                    // Attempt index 1 waits 1000 ms and index 2 waits 2000 ms; the first attempt
                    // does not wait.
                    val delayMs = RETRY_BASE_DELAY_MS * (1L shl (attempt - 1))
                    Log.w(TAG, "Retry download, attempt=${attempt + 1}, delay=${delayMs}ms")
                    delay(delayMs)
                }
                try {
                    val request = Request.Builder().url(imageUrl).build()
                    downloadClient.newCall(request).execute().use { response ->
                        if (response.isSuccessful) {
                            // A 2xx reply with a missing or zero-length body is not treated as
                            // success; it is recorded and the download is tried again.
                            val bytes = response.body?.bytes()
                            if (bytes != null && bytes.isNotEmpty()) {
                                return@withContext Result.success(bytes)
                            } else {
                                lastException = Exception("Empty body, code=${response.code}")
                            }
                        } else if (response.code < 500) {
                            // 4xx 不重试
                            return@withContext Result.failure(Exception("Client error: ${response.code}"))
                        } else {
                            // Only 5xx replies and IOExceptions lead to another attempt; any other
                            // non-2xx code returns at once.
                            lastException = Exception("Server error: ${response.code}")
                        }
                    }
                } catch (e: IOException) {
                    // Only IOException is caught, so an IllegalArgumentException from
                    // Request.Builder.url for a malformed URL is thrown out of downloadImage.
                    Log.e(TAG, "Download attempt ${attempt + 1} failed", e)
                    lastException = e
                }
            }
            // The most recent error is reported, which is the one from the final attempt.
            Result.failure(lastException ?: Exception("Download failed after $maxRetry attempts"))
        }

    /**
     * 发起异步网络请求（协程安全封装）。
     *
     * 使用 [suspendCancellableCoroutine] 桥接 OkHttp 回调式 API，
     * 协程取消时自动 [Call.cancel]，资源不会泄漏。
     *
     * @param request OkHttp 请求对象
     * @return 成功时返回 [Response]（调用方负责关闭），取消时自动清理
     * @throws IOException 网络请求失败时抛出
     */
    private suspend fun postAsyncCall(request: Request): Response =
        suspendCancellableCoroutine { cont ->
            val call = client.newCall(request)

            // Cancelling the coroutine cancels the OkHttp call, which makes enqueue report a
            // failure or drop its response.
            cont.invokeOnCancellation {
                call.cancel()
            }

            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Once cancelled the continuation has already finished with a
                    // CancellationException, so the IOException is not passed on.
                    if (!cont.isCancelled) {
                        cont.resumeWithException(e)
                    }
                }

                // On resume the caller owns the response and must close it; postAsyncTask does
                // this with use.
                override fun onResponse(call: Call, response: Response) {
                    if (cont.isCancelled) {
                        response.close()  // 协程已取消，关闭响应防止泄漏
                        return
                    }
                    cont.resume(response)
                }
            })
        }

    /**
     * 提交异步任务，最多尝试 3 次，重试间隔 1s/2s。
     * 5xx 和网络异常触发重试，4xx 不重试（429 除外）。
     * 签名信息无效时返回 [PostStatus.Error]。
     */
    suspend fun postAsyncTask(task: Task): PostStatus = withContext(ioDispatcher) {
        // 校验签名
        if (task.auth.isNullOrEmpty() || task.sign.isNullOrEmpty()) {
            // Checked before any request is built, so a task without credentials never reaches the
            // network and is not retried.
            return@withContext PostStatus.Error(-1, "Invalid auth or sign")
        }

        val url = DISTRIBUTOR_ADDRESS + FUNC_POST_TASK

        // Arguments are positional, so their order must match the PostRequest constructor;
        // aiProvider is sent twice, once as is and once as a string, and the timestamp is sent as
        // a string.
        val paramData = PostRequest(
            task.userId,
            task.requestId,
            task.aiProvider,
            task.aiProvider.toString(),
            task.model,
            task.operationType.toString(),
            task.processType.toString(),
            task.prompt,
            task.images,
            task.aspect,
            "basic",
            task.pointsCost,
            null,
            task.timestamp.toString(),
            task.sign,
            KXPW
        )
        // The JSON body is built once, and the same Request is sent again on every retry attempt.
        val contentJson = moshi.adapter(PostRequest::class.java).toJson(paramData)

        // 构建请求
        val request = Request.Builder()
            .url(url)
            .addHeader("Authorization", "Bearer ${task.auth}")
            .post(contentJson.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()

        // 重试循环（最多 MAX_POST_RETRIES 次）
        var lastError: PostStatus? = null
        var attempt = 0
        while (attempt < MAX_POST_RETRIES) {
            if (attempt > 0) {
                val delayMs = RETRY_BASE_DELAY_MS * (1L shl (attempt - 1))
                Log.w(TAG, "Retry postAsyncTask, attempt=${attempt + 1}, delay=${delayMs}ms")
                delay(delayMs)
            }

            try {
                // use closes the response after each attempt, including the error paths that only
                // record lastError.
                postAsyncCall(request).use { response ->
                    if (response.code != 200) {
                        lastError = PostStatus.Error(response.code, response.message)
                    } else {
                        val body = response.body
                        if (body == null) {
                            lastError = PostStatus.Error(-1, "No response body!")
                        } else {
                            // string() reads the whole body into memory and can be called only
                            // once per response.
                            val respStr = body.string()
                            if (respStr.isEmpty()) {
                                lastError = PostStatus.Error(-1, "Empty response body!")
                            } else {
                                // Malformed JSON raises Moshi's JsonEncodingException, an
                                // IOException, which the catch below records so the attempt is
                                // retried; a JsonDataException from a type mismatch is not caught
                                // and leaves the method.
                                val resp = moshi.adapter(PostResponse::class.java).fromJson(respStr)
                                val data = resp?.data
                                lastError = if (data != null) {
                                    PostStatus.Success(data.taskId)
                                } else {
                                    PostStatus.Error(-1, "Empty response body!")
                                }
                            }
                        }
                    }
                }
            } catch (e: IOException) {
                Log.e(TAG, "postAsyncTask attempt ${attempt + 1} failed", e)
                // Network failures are stored with code -1, which is outside 400..499, so they are
                // always retried.
                lastError = PostStatus.Error(-1, e.message ?: "Network error")
            }

            // 如果成功则直接返回
            if (lastError is PostStatus.Success) return@withContext lastError as PostStatus.Success

            // 4xx 不重试（429 除外）
            if (lastError is PostStatus.Error) {
                val err = lastError as PostStatus.Error
                // For example, 404 returns at once, while 429, 503 and -1 go on to the next
                // attempt.
                if (err.errorCode in 400..499 && err.errorCode != HTTP_TOO_MANY_REQUESTS) {
                    return@withContext err
                }
            }
            attempt++
        }

        // After at least one attempt lastError is always set, so the fallback applies only if
        // MAX_POST_RETRIES is zero.
        lastError ?: PostStatus.Error(-1, "unknown error")
    }

    suspend fun postSyncTask(task: Task, sign: (String, Long) -> String): Result<List<String>> =
        withContext(ioDispatcher) {
            // The task is submitted first; the taskId it returns is what each query below asks
            // about.
            val postStatus = postAsyncTask(task)
            if (postStatus !is PostStatus.Success) {
                return@withContext Result.failure(Exception("Post Sync Task failed"))
            }
            val startTime = System.currentTimeMillis()
            // The deadline is checked before each sleep and query, so the last round can finish up
            // to one poll delay plus one query after the 30 minutes.
            val timeoutMs = (MAX_TIMEOUT_DURATION * 60 * 1000L)
            var failCount = 0
            var queryResult: Result<List<String>>? = null

            // 退避轮询，直到得到结果
            while (queryResult == null) {
                val elapsed = System.currentTimeMillis() - startTime
                if (elapsed >= timeoutMs) {
                    queryResult = Result.failure(Exception("Query Task failed!"))
                    break
                }

                // 退避延迟：< 30s → 5s, < 2min → 10s, 更长 → 20s
                val pollDelay = when {
                    // For example, at 45 s elapsed the loop waits 10 s before querying; after 2
                    // minutes it waits 20 s.
                    elapsed < 30_000L  -> 5_000L
                    elapsed < 120_000L -> 10_000L
                    else               -> 20_000L
                }
                delay(pollDelay)

                val auth = task.auth
                // task.sign is still required here, even though each query is signed with the
                // value the sign callback returns.
                if (auth.isNullOrEmpty() || task.sign.isNullOrEmpty()) {
                    queryResult = Result.failure(Exception("Invalid auth or sign"))
                    break
                }

                // Each poll gets a fresh requestId and timestamp, and the sign callback is called
                // with exactly these two values.
                val requestId = UUID.randomUUID().toString()
                val time = System.currentTimeMillis()
                val signStr = sign(requestId, time)

                val queryStatus = queryAsyncTask(
                    requestId, task.userId, postStatus.taskId, auth, signStr, time
                )

                when (queryStatus) {
                    is QueryStatus.Completed -> {
                        queryResult = Result.success(queryStatus.imageUrls)
                    }
                    is QueryStatus.TaskFailed -> {
                        queryResult = Result.failure(Exception("Do Task failed!"))
                    }
                    is QueryStatus.Pending -> {
                        // Only errors in a row count toward the limit; any Pending reply sets the
                        // count back to zero.
                        failCount = 0
                    }
                    is QueryStatus.Error -> {
                        failCount++
                        if (failCount >= MAX_QUERY_TIMES) {
                            // QueryStatus.Error covers both HTTP or network failures and empty or
                            // unparsable bodies from queryAsyncTask.
                            queryResult = Result.failure(Exception("Query Task failed!"))
                        }
                    }
                }
                // queryResult 为 null 时继续循环
            }
            // The loop only ends once queryResult has been set, either just before a break or
            // inside the when, so this value is never null here.
            queryResult!!
        }

    suspend fun queryAsyncTask(
        requestId: String, userId: String, taskId: String,
        auth: String, sign: String, time: Long
    ): QueryStatus = withContext(ioDispatcher) {
        val url = DISTRIBUTOR_ADDRESS + FUNC_QUERY
        val paramData = GetRequest(requestId, userId, taskId, time.toString(), sign, KXPW)
        val contentJson = moshi.adapter(GetRequest::class.java).toJson(paramData)
        val request = Request.Builder()
            .url(url)
            .addHeader("Authorization", "Bearer $auth")
            .post(contentJson.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()

        try {
            // A blocking execute is used here instead of postAsyncCall; withContext keeps it on
            // the IO dispatcher.
            val response = client.newCall(request).execute()
            // The body is read before the status code is checked.
            val body = response.body?.string()

            when {
                // HTTP 非 200 → Error
                response.code != 200 -> QueryStatus.Error(response.code, "HTTP ${response.code}")
                // 空响应体 → Error
                body.isNullOrEmpty() -> QueryStatus.Error(ERROR_CODE_EMPTY_BODY, "Response body is empty")
                else -> {
                    // A null result from fromJson, such as for a JSON null body, ends the call
                    // early with ERROR_CODE_PARSE.
                    val resp = moshi.adapter(GetResponse::class.java).fromJson(body)
                        ?: return@withContext QueryStatus.Error(ERROR_CODE_PARSE, "Parse response failed")

                    // 统一处理状态判断
                    when (resp.data?.status) {
                        Status.COMPLETED -> {
                            val result = resp.data?.resultImageUrls
                            if (result != null) {
                                // Empty strings are removed, so ["a", ""] becomes ["a"], and a
                                // list of only empty strings still counts as Completed with no
                                // URLs.
                                QueryStatus.Completed(result.filter { it.isNotEmpty() })
                            } else {
                                QueryStatus.TaskFailed(ERROR_CODE_EMPTY_RESULT, "Result URLs is empty")
                            }
                        }
                        Status.ERROR -> {
                            // A server-side task error uses the code and message from the response
                            // head, not from data.
                            QueryStatus.TaskFailed(
                                resp.head.code,
                                resp.head.msg ?: "Unknown error"
                            )
                        }
                        else -> QueryStatus.Pending
                    }
                }
            }
        } catch (e: Exception) {
            // Every exception, including HTTP, JSON and I/O failures, becomes code -1, which
            // postSyncTask counts as one more consecutive error.
            QueryStatus.Error(-1, "NetWork Error")
        }
    }

}
