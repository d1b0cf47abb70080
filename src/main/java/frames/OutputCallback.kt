package frames

/** The frame processor's output listener, as setOutputListener takes it. */
typealias OutputCallback = effect.FrameOutputListener
