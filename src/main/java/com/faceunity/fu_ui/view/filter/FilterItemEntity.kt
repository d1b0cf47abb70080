package com.faceunity.fu_ui.view.filter

import app.ui.model.BeautyLevelValue
import bean.TabSection

/**
 * The filter panel's items and tabs, built from the render repository's filter list (origin, then
 * each group's first filter, then the groups by typeIndex).
 */
object FilterItemEntity {
    /** The items built last, shared by every filter panel. */
    val filterBmgs = ArrayList<BeautyLevelValue>()

    fun makeEntityList(filters: List<BeautyLevelValue>): List<BeautyLevelValue> {
        filterBmgs.clear()
        filterBmgs.addAll(filters)
        return filterBmgs
    }

    /**
     * One tab for each run of items of one typeIndex; origin (typeIndex 0) opens the first tab. A
     * tab is titled by its first filter's key without the number.
     */
    fun makeCategories(items: List<BeautyLevelValue>): List<TabSection> {
        val sections = ArrayList<TabSection>()
        var start = 0
        for (i in items.indices) {
            val last = i == items.size - 1
            if (items[i].typeIndex != 0 && (last || items[i + 1].typeIndex != items[i].typeIndex)) {
                val first = items.subList(start, i + 1).first { it.typeIndex != 0 }
                sections.add(TabSection(first.key.trimEnd { it.isDigit() }, start..i))
                start = i + 1
            }
        }
        return sections
    }
}
