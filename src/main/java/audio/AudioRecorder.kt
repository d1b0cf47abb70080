package audio

/** A recorder that takes the microphone's audio: length bytes of data from offset. */
interface AudioRecorder {
    fun writeAudio(data: ByteArray, offset: Int, length: Int)
}
