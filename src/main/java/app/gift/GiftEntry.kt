package app.gift

/** A promotion of the gift icon: its icon's name on the server and the file it is kept in. */
class GiftEntry(val iconName: String, val localPath: String)
