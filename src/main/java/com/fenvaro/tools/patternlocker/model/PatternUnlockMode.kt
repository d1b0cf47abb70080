/*
 * Enum with two values, RECORD and RELEASE.
 */
package com.fenvaro.tools.patternlocker.model

enum class PatternUnlockMode {
    RECORD,
    RELEASE
}
