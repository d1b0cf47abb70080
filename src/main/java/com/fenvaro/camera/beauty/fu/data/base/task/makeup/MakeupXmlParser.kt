/*
 * Parses makeup combination groups and their combinations from XML resources using
 * BaseXmlParser.parseXml, passing it an element callback and an InflateResultMapper that logs
 * exceptions. A group that points to a combinationList resource gets its options filled by a
 * nested parse of that resource, so parsing goes two levels deep.
 */
package com.fenvaro.camera.beauty.fu.data.base.task.makeup

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.AttributeSet
import com.fenvaro.camera.beauty.fu.data.base.BaseXmlParser
import makeup.MakeupCategory
import makeup.MakeupCombination

object MakeupXmlParser : BaseXmlParser() {
    suspend fun parseCombinations(
        context: Context,
        parser: XmlResourceParser,
        parentKey: String,
    ): List<MakeupCombination> {
        val makeupCombinationList = mutableListOf<MakeupCombination>()
        // Only MakeupCombination elements are kept, each tied to parentKey; mapper kind 1 logs
        // failures under the combination inflater tag.
        parseXml(parser, { _: XmlResourceParser, attrs: AttributeSet, element: String ->
            if ("MakeupCombination" == element) {
                makeupCombinationList.add(
                    MakeupCombination(
                        parentKey,
                        context,
                        attrs
                    )
                )
            }
        }, InflateResultMapper(1))
        return makeupCombinationList
    }

    /** The makeup repository's name for parseGroups. */
    suspend fun parseCategories(context: Context, parser: XmlResourceParser) = parseGroups(context, parser)

    /**
     * Each MakeupCombinationGroup element yields one group, in document order, whether or not it
     * references a combination list.
     */
    suspend fun parseGroups(context: Context, parser: XmlResourceParser): List<MakeupCategory> {
        val groupList = mutableListOf<MakeupCategory>()
        parseXml(
            parser,
            { _, attrs, element ->
                if ("MakeupCombinationGroup" == element) {
                    val group = MakeupCategory(
                        context,
                        attrs
                    )
                    // A group may reference a separate XML holding its combinations.
                    parser.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "combinationList", -1)
                        .takeIf { resId -> resId > 0 }
                        ?.let { resId ->
                            groupList.add(
                                group.apply {
                                    // The nested parser is opened from the referenced resource,
                                    // and its combinations are keyed by the group's title.
                                    val resXmlParser = context.resources.getXml(resId)
                                    val options = parseCombinations(context, resXmlParser, group.title)
                                    // Clearing first makes options hold exactly the parsed
                                    // combinations, dropping any entries already present.
                                    this.options.clear()
                                    this.options.addAll(options)
                                }
                            )
                        } ?: run {
                        groupList.add(group)
                    }

                }
            },
            InflateResultMapper(0)
        )
        return groupList
    }
}
