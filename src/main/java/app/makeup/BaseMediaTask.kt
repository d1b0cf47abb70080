package app.makeup

/** The makeup entry whose sub-options MixedItemAdapter lists: base.BaseMediaTask under the name it imports. */
typealias BaseMediaTask = base.BaseMediaTask
