/*
 * Turns the detail screen's intents into work on viewModelScope. imageDetail is filled from one
 * image's database rows or, for an enhance mode, from a placeholder image with a single slot.
 * checkPoints is a cold flow that each collector runs anew. Generation and enhance runs go through
 * run, which starts the repository, launches GenerationWorker and suspends until the repository's
 * state ends; super resolution stays on the device. Results go into a buffered channel that events
 * hands to one collector at a time.
 */
package com.fenvaro.ai.images.feature.detail

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.fenvaro.ai.images.core.proxy.PointsDeductionState
import com.fenvaro.ai.images.core.proxy.ProxyUtils
import com.fenvaro.ai.images.data.local.AiImageDatabase
import com.fenvaro.ai.images.data.model.EnhanceType
import com.fenvaro.ai.images.data.model.GenerateSlotType
import com.fenvaro.ai.images.data.model.GenerationParams
import com.fenvaro.ai.images.data.model.Image
import com.fenvaro.ai.images.data.model.ImageDetail
import com.fenvaro.ai.images.data.model.ImageSlot
import com.fenvaro.ai.images.data.model.Provider
import com.fenvaro.ai.images.tasks.GenerationWorker
import com.fenvaro.media.ai.remote.distributor.Distributor
import generation.GenerationRepository
import generation.GenerationState
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The detail screen's state: the image's detail (or the one slot of an enhance mode), the points
 * check against the balance that the points server holds, and the runs: a generation or an
 * enhance goes through GenerationWorker to the generation server; super resolution scales the
 * photo on the device. Each run's end comes once through [events].
 */
class AiImageDetailViewModel(application: Application) : AndroidViewModel(application) {
    private val database = AiImageDatabase.getInstance(application)
    private val repository = GenerationRepository.getInstance()
    private val callback = ProxyUtils.getAnnotationAiImageProxy().aiImageCallback
    /**
     * BUFFERED lets send return while the screen is not collecting, e.g. during recreation; events
     * wait until it collects again.
     */
    private val eventChannel = Channel<DetailEvent>(Channel.BUFFERED)
    private val detail = MutableStateFlow<ImageDetail?>(null)
    private var skipConfirm = false

    val events: Flow<DetailEvent> = eventChannel.receiveAsFlow()

    val imageDetail: StateFlow<ImageDetail?> = detail

    fun submit(intent: DetailIntent) {
        when (intent) {
            is DetailIntent.LoadImage -> viewModelScope.launch { loadImage(intent.imageId) }
            is DetailIntent.LoadEnhance -> detail.value = ImageDetail(
                Image(-1, -1, "", "", "", -1, 0),
                emptyList(),
                listOf(ImageSlot(-1, -1, if (intent.enhanceType == EnhanceType.BEAUTY) GenerateSlotType.PERSON else GenerateSlotType.OTHER, 0)),
                emptyList(),
                callback.pointsRule
            )
            is DetailIntent.SetSkipConfirm -> skipConfirm = intent.skip
            is DetailIntent.Generate -> viewModelScope.launch {
                val state = run(GenerationParams(intent.imageId, intent.prompt, intent.material, intent.originalImages,
                    intent.isVip, intent.consumePoints, intent.model, intent.provider))
                eventChannel.send(
                    if (state is GenerationState.Completed) DetailEvent.GenerateSucceeded(state.results)
                    else DetailEvent.GenerateFailed(intent.taskId, -1)
                )
            }
        }
    }

    /** Checking, then LoginRequired, InsufficientBalance or Allowed; an unreachable server allows nothing. */
    fun checkPoints(points: Int, context: Context): Flow<PointsDeductionState> = flow {
        emit(PointsDeductionState.Checking)
        // Logged out gives null, hence LoginRequired; a failed request or a reply without "points"
        // gives -1.
        val balance = if (!callback.isLogin(context).first()) null else withContext(Dispatchers.IO) {
            runCatching { JSONObject(URL(Distributor.DISTRIBUTOR_ADDRESS + "/user/points").readText()).getInt("points") }.getOrDefault(-1)
        }
        emit(
            when {
                balance == null -> PointsDeductionState.LoginRequired
                // -1 is below any cost of zero or more, so an unreachable server ends in
                // InsufficientBalance; e.g. cost 10 with balance 8 gives InsufficientBalance, with
                // balance 10 Allowed.
                balance < points -> PointsDeductionState.InsufficientBalance
                else -> PointsDeductionState.Allowed
            }
        )
    }

    fun generateEnhance(id: Int, points: Int, path: String) = enhance(Distributor.PROMPT_ENHANCE, points, path)

    fun generateBeauty(id: Int, points: Int, path: String) = enhance(Distributor.PROMPT_BEAUTY, points, path)

    /** Doubles the first photo's size with filtering and writes it to the cache. */
    fun generateSuperResolution(id: Int, points: Int, paths: List<String>) {
        viewModelScope.launch {
            val out = withContext(Dispatchers.IO) {
                runCatching {
                    // An empty list, or a file decodeFile cannot read, throws inside runCatching
                    // and is reported as Failed(-1).
                    val bitmap = BitmapFactory.decodeFile(paths[0])
                    // E.g. 1000x750 becomes 2000x1500; true turns on bilinear filtering.
                    val scaled = Bitmap.createScaledBitmap(bitmap, bitmap.width * 2, bitmap.height * 2, true)
                    // A millisecond timestamp in the name gives each run its own file in the cache
                    // directory.
                    File(getApplication<Application>().cacheDir, "super_resolution_${System.currentTimeMillis()}.jpg").also { file ->
                        file.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, 95, it) }
                    }
                }.getOrNull()
            }
            eventChannel.send(if (out != null) DetailEvent.SuperResolutionCompleted(out.path) else DetailEvent.Failed(-1))
        }
    }

    private fun enhance(prompt: String, points: Int, path: String) {
        viewModelScope.launch {
            // trimIndent strips the prompt's common indentation and its blank first and last
            // lines; the run has image id -1, no material, no VIP and costs the given points.
            val state = run(GenerationParams(-1, prompt.trimIndent(), "", listOf(path), false, points, "", Provider.SELF))
            eventChannel.send(if (state is GenerationState.Completed) DetailEvent.EnhanceCompleted(state.results) else DetailEvent.Failed(-1))
        }
    }

    /** Starts the generation in GenerationWorker and waits for its end. */
    private suspend fun run(params: GenerationParams): GenerationState {
        repository.start()
        GenerationWorker.start(getApplication(), params)
        // first skips every intermediate state and returns the first Completed, Failed or
        // Cancelled one.
        return repository.state().first { it is GenerationState.Completed || it is GenerationState.Failed || it is GenerationState.Cancelled }
    }

    private suspend fun loadImage(imageId: Long) {
        // An id with no row leaves detail as it was, null before any load.
        val image = database.getImageDao().getImage(imageId) ?: return
        detail.value = ImageDetail(
            image,
            database.getImagePresetDao().getPresets(imageId),
            database.getImageSlotDao().getSlots(imageId),
            database.getMaterialDao().getMaterials(imageId),
            callback.pointsRule
        )
    }
}
