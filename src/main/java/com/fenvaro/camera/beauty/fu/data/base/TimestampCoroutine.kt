package com.fenvaro.camera.beauty.fu.data.base

class TimestampCoroutine {

    /**
     * send suspends until the channel can take the timestamp.
     */
    suspend operator fun invoke() {
        SharedChannelHolder.eventChannel.send(System.currentTimeMillis())
    }
}
