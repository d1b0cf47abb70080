package effect

/** The video editor's frame callback (kind 15, its VideoEditFragment), which its frame effect's processor reads. */
typealias FrameEffectSource = app.events2.MultiListener
