package com.fenvaro.camera.beauty.fu.data.base

class TimestampCoroutine {

    /**
     * trySend never suspends; if the channel cannot take it, the timestamp is dropped.
     */
    suspend operator fun invoke() {
        SharedChannelHolder.eventChannel.trySend(System.currentTimeMillis())
    }
}
