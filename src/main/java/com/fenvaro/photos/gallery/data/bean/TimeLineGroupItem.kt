package com.fenvaro.photos.gallery.data.bean

/**
 * A timeline's group row: a day (groupType 0), a month (1) or a titled group such as the last
 * added or last modified items, with its item count and up to four previews.
 */
class TimeLineGroupItem : GroupItem() {
    var groupType = 0
    var dayTitle: String? = null
    var monthTitle: String? = null
    var title: String? = null
    var isLastAdded = false
    var isLastModified = false
    var mediaCount = 0
    var firstPreview: MediaItem? = null
    var secondPreview: MediaItem? = null
    var thirdPreview: MediaItem? = null
    var fourthPreview: MediaItem? = null

    /** The row's title as the timeline shows it: the day, the month or the group's title. */
    override val label: String? get() = getGroupKey(groupType)

    /** The key the timeline groups its items under for a timeline type: the day, month or title. */
    fun getGroupKey(type: Int): String? = when (type) {
        0 -> dayTitle
        1 -> monthTitle
        else -> title
    }
}
