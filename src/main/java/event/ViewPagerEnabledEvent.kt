package event

/** Lets the home pages be swiped again, or stops them. */
class ViewPagerEnabledEvent(val enabled: Boolean)
