/*
 * Builds look groups from XML resources in two levels: parseLooks walks a group list, and for each
 * LookGroup tag that names a lookList resource, loadLooks parses that second resource into
 * LookBean objects. Both passes go through parseXml from XmlTaskParser, which reports only start
 * tags, so each pass keeps its own state across callbacks: a result list and, in loadLooks, the
 * most recent Look. Filter, makeup, skin and shape tags are attached to that most recent Look, and
 * skin and shape values are read from styled attribute arrays by fixed indexes. Parse errors go to
 * the error callbacks passed in, and each method returns what it has gathered.
 */
package com.fenvaro.camera.makeup.data.task

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.XmlResourceParser
import app.makeup.CallbackFunction
import com.fenvaro.camera.beauty.fu.data.base.task.makeup.InflateResultMapper
import com.fenvaro.camera.makeup.data.ResourceIds
import com.google.android.gms.internal.play_billing.CommonHelpers
import makeup.beans.LookBean
import makeup.beans.LookFilter
import makeup.beans.LookGroup
import makeup.beans.LookMakeup
import makeup.beans.LookShape
import makeup.beans.LookSkin

/**
 * Holds no fields; all per-parse state lives in locals of parseLooks and loadLooks, so one
 * instance can be reused.
 */
class MakeupLookLoader : XmlTaskParser() {


    /**
     * Returns one LookGroup per LookGroup start tag, in document order, and ignores other tags. If
     * parsing fails partway, the groups collected before the failure are still returned, because
     * parseXml passes the exception to the InflateResultMapper callback instead of throwing.
     */
    suspend fun parseLooks(
        context: Context,
        parser: XmlResourceParser
    ): List<LookGroup> {

        val tmpLookGroupList: MutableList<LookGroup> = mutableListOf()

        parseXml(parser, { _, attrs, tagName ->
            if (tagName == "LookGroup") {
                val lookGroup =
                    LookGroup(context, attrs)
                // The lookList attribute is read as a resource ID from the res-auto namespace,
                // with -1 returned when the tag does not set it.
                val lookId = parser.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res-auto",
                    "lookList",
                    -1
                )
                // Only positive IDs trigger a nested parse, so a missing attribute (the -1
                // default) or 0 leaves the group's list as the constructor built it.
                if (lookId > 0) {
                    // loadLooks parses a separate resource and completes before this callback
                    // returns, so the outer parser stays on the LookGroup tag the whole time.
                    val looks = loadLooks(context, lookId, lookGroup.key)
                    // Clearing first makes the loaded looks replace, not extend, anything the
                    // LookGroup constructor put into lookList.
                    lookGroup.lookList.clear()
                    lookGroup.lookList.addAll(looks)
                }
                // Groups are added even when no looks were loaded for them.
                tmpLookGroupList.add(lookGroup)
            }
        }, InflateResultMapper(6))
        return tmpLookGroupList
    }


    /**
     * Parses the look resource with the given ID and returns its looks in document order, each
     * created with the group's key. Child tags are matched only by name, not by nesting: each
     * applies to whichever Look start tag came last, so a child appearing after one Look's end tag
     * still lands on that Look, and children before the first Look are dropped.
     */
    @SuppressLint("Recycle")
    private suspend fun loadLooks(
        context: Context,
        lookId: Int,
        key: String,
    ) = mutableListOf<LookBean>()
        .also { localLookList ->
            var currentLook: LookBean? = null
            // Errors from this nested parse go to CallbackFunction(key, 1), so a failing look
            // resource yields the looks read before the failure rather than an exception.
            parseXml(context.resources.getXml(lookId), { _, attrs, tagName ->
                when (tagName) {
                    "Look" -> {
                        val look = LookBean(
                            key, context, attrs
                        )
                        // Remembering this Look lets the following child tags attach to it, until
                        // the next Look start tag replaces it.
                        currentLook = look
                        localLookList.add(look)
                    }
                    "LookFilter" -> {
                        // A second LookFilter for the same Look overwrites the first; the same
                        // holds for makeup, skin and shape.
                        currentLook?.filter =
                            LookFilter(context, attrs)
                    }
                    "LookMakeup" -> {
                        currentLook?.makeup =
                            LookMakeup(
                                context, attrs
                            )
                    }
                    "LookSkin" -> {
                        // Without a preceding Look the whole branch is skipped, so no TypedArray
                        // is obtained.
                        currentLook?.let {
                            val lookSkin = LookSkin()
                            // The indexes passed to hasValue below are positions in
                            // ResourceIds.filterIds, not attribute IDs; reordering that array
                            // changes which field each value lands in.
                            val array =
                                context.obtainStyledAttributes(
                                    attrs,
                                    ResourceIds.filterIds,
                                    0,
                                    0
                                )
                            array.apply {
                                // Each field is set only when the tag supplies that attribute, so
                                // omitted ones keep LookSkin's own defaults; indexes 1 and 3 of
                                // the array are not read here.
                                if (hasValue(0)) {
                                    lookSkin.smoothness = CommonHelpers.getFloatAsDouble(
                                        this, 0, 0.0f
                                    )
                                }
                                if (hasValue(2)) {
                                    lookSkin.whitening = CommonHelpers.getFloatAsDouble(
                                        this, 2, 0.0f
                                    )
                                }
                                if (hasValue(5)) {
                                    lookSkin.ruddiness = CommonHelpers.getFloatAsDouble(
                                        this, 5, 0.0f
                                    )
                                }
                                if (hasValue(8)) {
                                    lookSkin.tone = CommonHelpers.getFloatAsDouble(
                                        this, 8, 0.0f
                                    )
                                }
                                if (hasValue(4)) {
                                    lookSkin.contrast = CommonHelpers.getFloatAsDouble(
                                        this, 4, 0.0f
                                    )
                                }
                                if (hasValue(9)) {
                                    lookSkin.saturation = CommonHelpers.getFloatAsDouble(
                                        this, 9, 0.0f
                                    )
                                }
                                if (hasValue(7)) {
                                    lookSkin.lipGloss = CommonHelpers.getFloatAsDouble(
                                        this, 7, 0.0f
                                    )
                                }
                                if (hasValue(6)) {
                                    lookSkin.blushGlow = CommonHelpers.getFloatAsDouble(
                                        this, 6, 0.0f
                                    )
                                }
                                // The array must not be used after recycle; the also block below
                                // only touches lookSkin.
                                recycle()
                            }.also {
                                // currentLook is still written with ?. because a local var that a
                                // lambda captures and changes cannot be smart-cast; it is non-null
                                // here, since the enclosing let only runs when it was set and
                                // nothing changes it in between.
                                currentLook?.texture = lookSkin
                            }
                        }
                    }
                    "LookShape" -> {
                        // Same pattern as the LookSkin branch, reading ResourceIds.shapeIds
                        // instead.
                        currentLook?.let {
                            val lookShape = LookShape()
                            // Indexes are positions in ResourceIds.shapeIds; the blocks below read
                            // every index from 0 to 25 exactly once, each into its own LookShape
                            // field.
                            val array =
                                context.obtainStyledAttributes(
                                    attrs,
                                    ResourceIds.shapeIds,
                                    0,
                                    0
                                )
                            array.apply {
                                // As for skin, an attribute the tag leaves out keeps the LookShape
                                // default; the blocks are not in index order, so when editing, go
                                // by the index, not the block's position.
                                if (hasValue(8)) {
                                    lookShape.faceWidth = CommonHelpers.getFloatAsDouble(
                                        this, 8, 0.0f
                                    )
                                }
                                if (hasValue(9)) {
                                    lookShape.faceLength = CommonHelpers.getFloatAsDouble(
                                        this, 9, 0.0f
                                    )
                                }
                                if (hasValue(5)) {
                                    lookShape.jawWidth = CommonHelpers.getFloatAsDouble(
                                        this, 5, 0.0f
                                    )
                                }
                                if (hasValue(6)) {
                                    lookShape.chinHeight = CommonHelpers.getFloatAsDouble(
                                        this, 6, 0.0f
                                    )
                                }
                                if (hasValue(7)) {
                                    lookShape.eyeSize = CommonHelpers.getFloatAsDouble(
                                        this, 7, 0.0f
                                    )
                                }
                                if (hasValue(4)) {
                                    lookShape.eyeDistance = CommonHelpers.getFloatAsDouble(
                                        this, 4, 0.0f
                                    )
                                }
                                if (hasValue(21)) {
                                    lookShape.eyeAngle = CommonHelpers.getFloatAsDouble(
                                        this, 21, 0.0f
                                    )
                                }
                                if (hasValue(12)) {
                                    lookShape.noseWidth = CommonHelpers.getFloatAsDouble(
                                        this, 12, 0.0f
                                    )
                                }
                                if (hasValue(11)) {
                                    lookShape.noseHeight = CommonHelpers.getFloatAsDouble(
                                        this, 11, 0.0f
                                    )
                                }
                                if (hasValue(10)) {
                                    lookShape.mouthWidth = CommonHelpers.getFloatAsDouble(
                                        this, 10, 0.0f
                                    )
                                }
                                if (hasValue(18)) {
                                    lookShape.mouthHeight = CommonHelpers.getFloatAsDouble(
                                        this, 18, 0.0f
                                    )
                                }
                                if (hasValue(23)) {
                                    lookShape.lipThickness = CommonHelpers.getFloatAsDouble(
                                        this, 23, 0.0f
                                    )
                                }
                                if (hasValue(22)) {
                                    lookShape.browHeight = CommonHelpers.getFloatAsDouble(
                                        this, 22, 0.0f
                                    )
                                }
                                if (hasValue(3)) {
                                    lookShape.browWidth = CommonHelpers.getFloatAsDouble(
                                        this, 3, 0.0f
                                    )
                                }
                                if (hasValue(16)) {
                                    lookShape.cheekWidth = CommonHelpers.getFloatAsDouble(
                                        this, 16, 0.0f
                                    )
                                }
                                if (hasValue(15)) {
                                    lookShape.cheekHeight = CommonHelpers.getFloatAsDouble(
                                        this, 15, 0.0f
                                    )
                                }
                                if (hasValue(20)) {
                                    lookShape.foreheadHeight = CommonHelpers.getFloatAsDouble(
                                        this, 20, 0.0f
                                    )
                                }
                                if (hasValue(24)) {
                                    lookShape.chinWidth = CommonHelpers.getFloatAsDouble(
                                        this, 24, 0.0f
                                    )
                                }
                                if (hasValue(25)) {
                                    lookShape.eyeTilt = CommonHelpers.getFloatAsDouble(
                                        this, 25, 0.0f
                                    )
                                }

                                if (hasValue(0)) {
                                    lookShape.noseBridge = CommonHelpers.getFloatAsDouble(
                                        this, 0, 0.0f
                                    )
                                }
                                if (hasValue(1)) {
                                    lookShape.lipShape = CommonHelpers.getFloatAsDouble(
                                        this, 1, 0.0f
                                    )
                                }
                                if (hasValue(14)) {
                                    lookShape.faceSlim = CommonHelpers.getFloatAsDouble(
                                        this, 14, 0.0f
                                    )
                                }
                                if (hasValue(13)) {
                                    lookShape.jawSlim = CommonHelpers.getFloatAsDouble(
                                        this, 13, 0.0f
                                    )
                                }
                                if (hasValue(2)) {
                                    lookShape.eyeEnlarge = CommonHelpers.getFloatAsDouble(
                                        this, 2, 0.0f
                                    )
                                }
                                if (hasValue(19)) {
                                    lookShape.chinSharp = CommonHelpers.getFloatAsDouble(
                                        this, 19, 0.0f
                                    )
                                }
                                if (hasValue(17)) {
                                    lookShape.faceScale = CommonHelpers.getFloatAsDouble(
                                        this, 17, 0.0f
                                    )
                                }
                                // Recycled before the shape is attached; nothing after this reads
                                // the array.
                                recycle()
                            }.also {
                                // Attached even when no attribute was set, so a bare LookShape tag
                                // still replaces an earlier shape with a default one.
                                currentLook?.shape = lookShape
                            }
                        }
                    }

                }
            }, CallbackFunction(key, 1))
        }

}
