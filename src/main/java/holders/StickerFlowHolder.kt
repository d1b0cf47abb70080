package holders

/**
 * Holds the callback that LazyStickerProvider (kinds 12 and 13) builds around a sticker flow's
 * source or event.
 */
class StickerFlowHolder(val callback: Any)

/** A sticker flow's source, as LazyStickerProvider's kind 12 wraps it. */
interface StickerFlowSource

/** A sticker flow's event, as LazyStickerProvider's kind 13 wraps it. */
interface StickerFlowEvent
