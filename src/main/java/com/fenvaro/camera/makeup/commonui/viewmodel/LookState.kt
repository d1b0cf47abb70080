package com.fenvaro.camera.makeup.commonui.viewmodel

import makeup.beans.LookBean
import makeup.beans.LookFilter
import java.util.UUID

/**
 * The editor's look as it stands: the look last applied (its key marks it selected in the list)
 * with the skin, shape and filter the sliders now hold. The view model reads it on each edit
 * (current) and the look dialog saves a new custom look from it (createLook).
 */
class LookState(private val viewModel: MakeupViewModel) {
    /** Set by MakeupViewModel.applyMakeupSet. */
    var applied: LookBean? = null

    /** Null until a look is applied. */
    fun current(): LookBean? = applied?.let { compose(it.key, it) }

    /** A custom look with a new key and no name; its makeup is the applied look's. */
    fun createLook(): LookBean = compose(UUID.randomUUID().toString(), null).also { it.makeup = applied?.makeup }

    /** Copies, so later edits leave the returned look as it was. */
    private fun compose(key: String, base: LookBean?): LookBean {
        val look = base?.let(::LookBean) ?: LookBean(0, 0, key, null, null, false)
        look.texture = viewModel.currentSkin
        look.shape = viewModel.currentShape
        viewModel.pendingActionFlow.value?.let { look.filter = LookFilter(it.name, it.intensity) }
        return LookBean(look)
    }
}
