/*
 * Suspends for the first paramsFlow value and, only if it is non-empty, applies it to the main
 * view model, then to the list.
 */
package com.faceunity.fu_ui.view.style

import kotlinx.coroutines.flow.first

/**
 * 读取一次设置参数, 非空时应用到主ViewModel和列表ViewModel.
 */
internal suspend fun StyleFragment.SettingsSyncCollector() {
    val params = getSettingsViewModel().paramsFlow.first()
    if (params.isNotEmpty()) {
        getMainViewModel().applyMakeupParams(params, true)
        getListViewModel().applyParams(params)
    }
}
