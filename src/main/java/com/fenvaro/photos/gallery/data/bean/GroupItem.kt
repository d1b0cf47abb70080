package com.fenvaro.photos.gallery.data.bean

import items.ListItem

/** A group row of a media list (a day, a month, an album); the adapter takes its id as the row's id. */
abstract class GroupItem : ListItem {
    var id = 0L
}
