/*
 * Integer codes for the reasons an AI image can be reported.
 */
package com.fenvaro.ai.images.core.proxy

object AiImageReportReason {
    const val OFFENSIVE = 1
    const val VIOLENCE = 2
    const val SEXUAL = 3
    const val OTHER = 4
}
