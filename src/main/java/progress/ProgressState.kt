package progress

/** The progress of a media operation, as the view model's operationState gives it. */
typealias ProgressState = state.OperationState
