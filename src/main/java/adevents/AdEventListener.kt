/*
 * Receives ad events; as a fun interface, a lambda can implement it.
 */
package adevents

fun interface AdEventListener {
    fun onAdEvent(event: AdEvent)
}
