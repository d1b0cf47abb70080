package com.fenvaro.camera.makeup.domain.sticker

import com.facebook.appevents.cloudbridge.StickerEntityMapper
import sticker.model.StickerEntity
import model.Sticker

/**
 * Merges two sticker lists ([folderStickers] and [secondFalseList]) into the
 * list held by [cache].
 *
 * Nothing is kept unless both lists are non-empty.
 *
 * - **Cache empty:** up to 10 non-Pro items of [folderStickers] and up to 10
 *   randomly picked items of [secondFalseList] are taken and shuffled together.
 *
 * - **Cache non-empty:** the cached order is kept; each cached item is replaced
 *   by the item with the same sticker id from either list, and dropped if
 *   neither list has it.
 *
 * After the merge the cache is cleared and refilled with the result.
 */
class StickerListMerger(
    private val cache: StickerCache
) {

    /**
     * @param folderStickers   First sticker list.
     * @param secondFalseList  Second sticker list.
     * @return The merged list converted to [Sticker]s.
     */
    suspend operator fun invoke(
        folderStickers: List<StickerEntity>,
        secondFalseList: List<StickerEntity>
    ): List<Sticker> {

        // Stays empty when either input list is empty, and then the cache below is wiped.
        val toApprove = arrayListOf<StickerEntity>()

        if (folderStickers.isNotEmpty() && secondFalseList.isNotEmpty()) {
            if (cache.stickers.isEmpty()) {
                // -------------------------------------------------------
                // Cache empty: take a small sample from each list and
                // shuffle them together.
                // -------------------------------------------------------
                val folderResult = folderStickers.filter { !it.isPro }
                // Takes the first 10 non-Pro stickers in their given order, not a random sample.
                // For example, 25 stickers with 5 Pro leave 20, and the first 10 are kept.
                toApprove.addAll(
                    if (folderResult.size > 10)
                        folderResult.subList(0, 10)
                    else
                        folderResult
                )

                // Shuffles a copy, so the caller's list keeps its order. With 10 or fewer items,
                // all are taken.
                val dbList = if (secondFalseList.size > 10)
                    secondFalseList.toMutableList().also { it.shuffle() }
                        .subList(0, 10)
                else
                    secondFalseList

                toApprove.addAll(dbList)
                // Mixes both groups together; the result holds at most 20 items.
                toApprove.shuffle()

            } else {
                // -------------------------------------------------------
                // Cache filled: keep the cached order and take each item
                // by its sticker id from either list.
                // -------------------------------------------------------
                val combined = secondFalseList + folderStickers
                // On a duplicate id, associateBy keeps the last entry. Because folderStickers
                // comes last in combined, a folder sticker wins over a second-list one. Pro items
                // are not filtered on this path.
                val approvedMap = combined.associateBy { it.stickerId }
                cache.stickers.forEach { sticker ->
                    approvedMap[sticker.stickerId]?.let { toApprove.add(it) }
                }
            }
        }

        // The cache is replaced on every call, even with an empty result.
        cache.stickers.clear()
        cache.stickers.addAll(toApprove)

        return toApprove.map {
            StickerEntityMapper.toSticker(
                it,
                cache.appConfigures,
                cache.context
            )
        }
    }
}
