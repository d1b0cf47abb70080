package history

/**
 * The tool a history entry came from.
 */
enum class EditType {
    CURVES
}
