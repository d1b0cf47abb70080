package errors

/**
 * Thrown when the application gives no usable rate parameters.
 */
class RateParamsException(message: String) : RuntimeException(message)
