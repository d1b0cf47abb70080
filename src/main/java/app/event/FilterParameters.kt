/*
 * Immutable filter name and intensity, with ORIGIN as the shared "origin" preset at zero
 * intensity.
 */
package app.event

data class FilterParameters(val filterName: String, val intensity: Double) {

    companion object {

        @JvmField
        val ORIGIN = FilterParameters("origin", 0.0)
    }
}
