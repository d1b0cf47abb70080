/*
 * Exposes the singleton FuUiCallback through Hilt so that code which is not injected, such as
 * LanguageConfigurator, can fetch it.
 */
package com.faceunity.fu_ui

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface FuEntryPoint {
    fun fuCallback(): FuUiCallback
}
