package app.widget.circle

/** A colour circle's fill (its colours and how many it shows): circle.CircleColors under the name MixedItemAdapter uses. */
typealias CircleFill = circle.CircleColors

typealias CircleFillMode = circle.CircleMode
