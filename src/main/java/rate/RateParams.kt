package rate

/** The package name (may be empty) and the feedback email that the rate dialog uses. */
typealias RateParams = Pair<String?, String>
