package app.session

/** The recording whose GL side is published under its lock (DispatchRunnable kind 21). */
typealias RenderSession = recorder.VideoRecorder
