package app.annotations

import app.names.ClassIdentifier

/** Annotations that the annotation reader treats apart. */
object SpecialAnnotations {
    /** java.lang.annotation.Repeatable: its "value" names the container class. */
    @JvmField
    val markerClassId = ClassIdentifier("java.lang.annotation", "Repeatable")
}
