package coroutines

/** A suspended task that k0_2 kind 2 resumes, with no value. */
interface Resumable {
    fun resume(value: Any?)
}
