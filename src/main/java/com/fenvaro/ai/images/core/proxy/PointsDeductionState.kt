/*
 * Possible outcomes of checking whether points can be deducted, including the in-progress Checking
 * state.
 */
package com.fenvaro.ai.images.core.proxy

sealed interface PointsDeductionState {
    data object Allowed : PointsDeductionState

    data object Checking : PointsDeductionState

    data object InsufficientBalance : PointsDeductionState

    data object LoginRequired : PointsDeductionState
}
