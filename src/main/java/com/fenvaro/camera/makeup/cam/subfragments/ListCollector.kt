package com.fenvaro.camera.makeup.cam.subfragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

// Submits each face list to the adapter while the fragment is started.
internal suspend fun MakeupPagerFragment.observeFaceList() {
    // A null commit callback means nothing runs once the diff is applied.
    viewModel.faceFlow.flowWithLifecycle(lifecycle,
        Lifecycle.State.STARTED
    ).collect { list ->
        adapter.differ.submitList(list, null)
    }
}
