package notification

import aiimages.R
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import generation.GenerationProgress
import generation.GenerationState
import repository.TaskStatus

/**
 * The notifications of an AI generation running in GenerationWorker: the foreground one, its
 * progress, and the state of a run that waits.
 */
class NotificationHelper(private val context: Context) {

    fun createChannel() {
        // Channels exist from Android O; below it the notifications need none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.ai_images_generating),
                NotificationManager.IMPORTANCE_LOW
            )
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
        }
    }

    fun createForegroundNotification(): Notification = builder()
        .setContentTitle(context.getString(R.string.ai_images_generating))
        .setProgress(100, 0, true)
        .build()

    fun buildProgressNotification(progress: GenerationProgress): Notification = builder()
        .setContentTitle(context.getString(progress.textRes))
        .setProgress(100, progress.progress, false)
        .build()

    /** Only a running or waiting generation has a state notification: the seconds it has run or has left. */
    fun buildStateNotification(state: GenerationState, elapsed: Long): Notification? {
        if (state !is GenerationState.Progress && state !is GenerationState.Waiting) return null
        return builder()
            .setContentTitle(context.getString(R.string.ai_images_generating))
            .setContentText("${elapsed / 1000}s")
            .build()
    }

    /** TaskResumeWorker's names for the channel and the foreground notification. */
    fun prepare() = createChannel()

    fun createNotification(): Notification = createForegroundNotification()

    /** A waiting or retrying sync shows the seconds until its next poll. */
    fun buildStatusNotification(status: TaskStatus, countdownSeconds: Long): Notification = builder()
        .setContentTitle(context.getString(R.string.ai_images_generating_history))
        .setContentText("${countdownSeconds}s")
        .build()

    private fun builder() = NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(android.R.drawable.stat_sys_download)
        .setOngoing(true)
        .setOnlyAlertOnce(true)

    companion object {
        private const val CHANNEL_ID = "ai_image_generation"
    }
}
