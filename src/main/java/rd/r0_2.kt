package rd

/** The name the style and sticker lists give the download job they keep (a launch's Job, cancelled by the next). */
typealias r0_2 = kotlinx.coroutines.Job
