/*
 * Supplies CreationExtras for view model creation, returning the given producer's result when a
 * producer exists and otherwise the activity's default extras.
 */
package com.fenvaro.photo.simple.collage.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 主机 Activity 未显式提供 [CreationExtras] 生产者时的兜底提供者。
 */
internal class DefaultExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: ComponentActivity,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
    }
}
