package com.fenvaro.ai.images.data.model

/**
 * Who runs a generation; value is the name stored in the `provider` columns ('self' by default).
 */
enum class Provider(val value: String) {
    SELF("self");

    companion object {
        /** An unknown name falls back to SELF, as the columns' default does. */
        fun fromValue(value: String): Provider = entries.firstOrNull { it.value == value } ?: SELF
    }
}
