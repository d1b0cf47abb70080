package makeup.beans

/** A look item's extra data (LookItem.extra), which the item's equals and hashCode take in. */
interface LookExtra
