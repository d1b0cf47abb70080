package items

/** One row of a media list: a media item, a group, a section, a header or a spacer. */
interface ListItem
