package com.fenvaro.photos.gallery.simple.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * The state that a gallery activity shares with its pages: select mode, and the requests for
 * more media access that the pages' tips make, which the activity collects and acts on.
 */
class SimpleViewModel : ViewModel() {
    class StateHolder {
        val eventFlow = MutableSharedFlow<Boolean>()
    }

    val stateHolder = StateHolder()
    val selectMode = MutableLiveData(false)

    /** Asks the activity to request media access (true), as the "need more permission" tips do. */
    fun triggerAction(request: Boolean) {
        viewModelScope.launch { stateHolder.eventFlow.emit(request) }
    }

    fun setSelectMode(selectMode: Boolean) {
        this.selectMode.value = selectMode
    }
}
