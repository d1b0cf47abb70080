package variance

/** A type argument's variance as ParcelWriter.toVarianceKind names it: invariant, in or out. */
enum class VarianceKind { INV, IN, OUT }
