package com.fenvaro.camera.makeup.cam.editor

// The video editor's listeners, launched blocks and collectors, under the names VideoEditFragment gives them.
typealias PlaybackListener = VideoPlayerListener
typealias ApplyFilterBlock = FilterTabSelectCoroutine
typealias ApplyLookBlock = LookIntentApplier
typealias ApplyIntentBlock = VideoEditIntentHandler
typealias ObserveBindingBlock = EditorTabsCollector
typealias UpdateBindingBlock = ToolStateCollector
typealias ObserveEditorBlock = ObserveStateCoroutine
typealias UpdateEditorBlock = StartedStateCollector
typealias ExportListener = EditorFileHolder
typealias EditorTabListener = TabSelectionHandler
typealias FragmentFlowCollector = EditorFlowCollector
