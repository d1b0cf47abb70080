package C5

/** The focus ring's animator listener (kind 9 lays the ring out around the tap as it scales). */
typealias c_2 = app.view.AnimationUpdater
