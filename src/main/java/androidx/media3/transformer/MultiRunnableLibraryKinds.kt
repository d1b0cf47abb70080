/*
 * Runs one task chosen by c, with x as the only object that task reads. Most kinds act inline, and
 * the font load sits in a(). Kind 20 is the long path: it parses one Graph request's event data,
 * sorts its fields into sections, builds request events, queues them, caps the queue, posts at
 * most 10 over HTTP and reports the outcome to o_2. That path works through shared state in p_2:
 * the pending queue b(), the credentials c and the accepted codes a.
 * TaskRunnableLibraryKinds.handleResponseCode edits the same queue and its retry counter.
 */
package androidx.media3.transformer

import android.os.Trace
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The library copies the minifier merged into MultiRunnable: media3 transformer's muxer watchdog (kind 1),
 * emoji2's font request loader (3), Lottie's task listeners (4), Facebook's app event queue flush
 * (19), its Conversions API requests (20) and its feature manager callback (21). Nothing constructs
 * these kinds; they read the library's private members, so the file stays out of the build.
 */
class MultiRunnableLibraryKinds(
    @JvmField val x: Any?,
    @JvmField val c: Int
) {

    /**
     * An unknown c does nothing. x must have the type that the chosen branch casts it to, or the
     * cast throws ClassCastException.
     */
    fun run() {
        when (c) {
            1 -> {
                // No sample reached the muxer in time: report a muxing timeout
                val manager = (x as i0_2).x
                // The watchdog's delay d, in milliseconds, goes into the message, so a d of 10000
                // reads "no output sample written in the last 10000 milliseconds".
                val delayMs = manager.d
                synchronized(androidx.media3.effect.DebugTraceUtil::class.java) {
                }
                val message = "Abort: no output sample written in the last " + delayMs +
                    " milliseconds. DebugTrace: \"Tracing disabled\""

                val cause = IllegalStateException(message)
                // The cause is wrapped as a muxer ExportException with error code 7002.
                val error = ExportException.createForMuxer(cause, 7002)
                val pipeline = manager.r
                // pipeline.h() runs first. The error then travels as the obj of a Message from the
                // pipeline's handler, with what 4 and arg1 2, so it is handled on that handler's
                // thread rather than here.
                pipeline.h()
                val handlerWrapper = pipeline.j
                val systemMessage = handlers.SystemHandler.obtainSystemMessage()
                systemMessage.message = handlerWrapper.handler.obtainMessage(4, 2, 0, error)
                systemMessage.sendToTarget()
            }
            3 -> {
                // Emoji font loading
                a()
            }
            // Nothing happens until the task has a result. A value goes to every success listener
            // in a, and an exception to every failure listener in b. Each list is copied under the
            // task's lock first, so a listener that removes itself during the call does not
            // disturb the loop.
            4 -> {
                val target = x as com.airbnb.lottie.LottieTask<*>
                val result = target.result
                if (result != null) {
                    val composition = result.value
                    if (composition != null) {
                        synchronized(target) {
                            for (listener in ArrayList(target.a)) {
                                listener.onResult(composition)
                            }
                        }
                    } else {
                        val error = result.exception
                        synchronized(target) {
                            val listeners = ArrayList(target.b)
                            if (listeners.isEmpty()) {
                                // With no failure listener, the exception is only logged as a
                                // warning and is not thrown.
                                com.airbnb.lottie.utils.Logger.warning("Lottie encountered an error but no failure listener was added:", error)
                            } else {
                                for (listener in listeners) {
                                    listener.onResult(error)
                                }
                            }
                        }
                    }
                }
            }
            19 -> {
                val target = x as com.facebook.appevents.p_2
                // The call is skipped while the crash shield marks i_2 as crashing. Any Throwable it
                // throws goes to the crash shield instead of propagating.
                if (!com.facebook.internal.instrument.crashshield.CrashShieldHandler.isObjectCrashing(com.facebook.appevents.AppEventQueueBridge::class.java)) {
                    try {
                        // This is the same flush entry that TaskRunnableLibraryKinds.addAppEvent
                        // calls with EVENT_THRESHOLD; here x supplies the flush reason.
                        com.facebook.appevents.AppEventQueueBridge.d(target)
                    } catch (t: Throwable) {
                        com.facebook.internal.instrument.crashshield.CrashShieldHandler.handleThrowable(t, com.facebook.appevents.AppEventQueueBridge::class.java)
                    }
                }
            }
            20 -> {
                val target = x as com.facebook.GraphRequest
                // The graph path must split on "/" into exactly two parts. "42/activities" passes,
                // while "activities" or a null path is logged and dropped.
                val pathComponents = target.graphPath?.split("/")
                if (pathComponents == null || pathComponents.size != 2) {
                    com.facebook.internal.Logger.log(
                        com.facebook.LoggingBehavior.DEVELOPER_ERRORS,
                        "CAPITransformerWebRequests",
                        "\n GraphPathComponents Error when logging: \n%s",
                        target
                    )
                    return
                }

                // With b = "H" and a = "42", the endpoint is "H/capi/42/events". If c was never
                // assigned, reading it throws UninitializedPropertyAccessException, which is
                // logged, and nothing is sent.
                val endpoint = try {
                    val credentials = com.facebook.appevents.cloudbridge.p_2.c
                    credentials.b + "/capi/" + credentials.a + "/events"
                } catch (e: UninitializedPropertyAccessException) {
                    com.facebook.internal.Logger.log(
                        com.facebook.LoggingBehavior.DEVELOPER_ERRORS,
                        "CAPITransformerWebRequests",
                        "\n Credentials not initialized Error when logging: \n%s",
                        e
                    )
                    return
                }
                val customEvents = target.graphObject

                // A request without a graph object yields no events, and the call returns below.
                // Otherwise the object's fields, plus the tag under custom_events, form one flat
                // map that every later step reads.
                val transformedEvents = if (customEvents != null) {
                    val platformData = com.facebook.internal.Utility.convertJSONObjectToHashMap(customEvents).toMutableMap()
                    // A null target.tag throws NullPointerException, which is not caught here.
                    platformData["custom_events"] = target.tag
                        ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Any")

                    // This text is built only for the log line below.
                    val dataString = StringBuilder()
                    for (key in platformData.keys) {
                        dataString.append(key).append(" : ").append(platformData[key])
                            .append(System.getProperty("line.separator"))
                    }

                    com.facebook.internal.Logger.log(
                        com.facebook.LoggingBehavior.APP_EVENTS,
                        "CAPITransformerWebRequests",
                        "\nGraph Request data: \n\n%s \n\n",
                        dataString
                    )

                    // Fields are sorted into four buckets: user data, app data, the list of
                    // expanded custom events, and leftover top-level parameters.
                    val transformMap = com.facebook.appevents.cloudbridge.m_2.a
                    val userData = mutableMapOf<Any?, Any?>()
                    val appData = mutableMapOf<Any?, Any?>()
                    val customData = mutableListOf<Map<*, *>>()
                    val leftoverParams = mutableMapOf<Any?, Any?>()

                    val eventNameStr = platformData[com.facebook.appevents.cloudbridge.w_2.EVENT.getRawValue()]
                        ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String")

                    // Only two event names give a type that produces events, MOBILE_APP_INSTALL
                    // and CUSTOM_APP_EVENTS. Any other name is OTHER, which skips the sorting and
                    // ends with no events.
                    val eventType = when (eventNameStr as String) {
                        "MOBILE_APP_INSTALL" -> com.facebook.appevents.cloudbridge.b_2.MOBILE_APP_INSTALL
                        "CUSTOM_APP_EVENTS" -> com.facebook.appevents.cloudbridge.b_2.CUSTOM
                        else -> com.facebook.appevents.cloudbridge.b_2.OTHER
                    }

                    if (eventType != com.facebook.appevents.cloudbridge.b_2.OTHER) {
                        for (entry in platformData.entries) {
                            val rawKey = entry.key as String
                            val value = entry.value

                            // A key matching a d_2 raw value is a standard field. transformMap
                            // gives its section and target name, and APP_DATA or USER_DATA values
                            // go to that bucket under the target name. A standard key without a
                            // mapping, or with another section, is dropped.
                            val standardKey = com.facebook.appevents.cloudbridge.d_2.values().find { it.getRawValue() == rawKey }
                            if (standardKey != null) {
                                val fieldInfo = (transformMap as Map<*, *>)[standardKey] as com.facebook.appevents.cloudbridge.i_2?
                                if (fieldInfo != null) {
                                    when (fieldInfo.a) {
                                        com.facebook.appevents.cloudbridge.s_2.APP_DATA -> {
                                            val field = fieldInfo.b
                                            if (field != null) {
                                                appData[field.getRawValue()] = value
                                            }
                                        }
                                        com.facebook.appevents.cloudbridge.s_2.USER_DATA -> {
                                            // The USER_DATA field itself holds a JSON object as a
                                            // string, whose fields are merged flat into userData.
                                            // Text that does not parse is logged and adds nothing.
                                            if (standardKey == com.facebook.appevents.cloudbridge.d_2.USER_DATA) {
                                                // Nested JSON user data
                                                try {
                                                    val userDataJson = JSONObject(value as String)
                                                    userData.putAll(com.facebook.internal.Utility.convertJSONObjectToHashMap(userDataJson))
                                                } catch (e: JSONException) {
                                                    com.facebook.internal.Logger.log(
                                                        com.facebook.LoggingBehavior.APP_EVENTS,
                                                        "AppEventsConversionsAPITransformer",
                                                        "\n transformEvents JSONException: \n%s\n%s",
                                                        value,
                                                        e
                                                    )
                                                }
                                            } else {
                                                val field = fieldInfo.b
                                                if (field != null) {
                                                    userData[field.getRawValue()] = value
                                                }
                                            }
                                        }
                                        else -> {}
                                    }
                                }
                            } else {
                                // Custom events are expanded into separate events
                                val isCustomEvents = rawKey == com.facebook.appevents.cloudbridge.s_2.CUSTOM_EVENTS.getRawValue()
                                val isStringVal = value is String
                                // Only a CUSTOM event with a string custom_events value is
                                // expanded. Any other non-standard key is kept as a top-level
                                // parameter when it matches a g_2 raw value, and dropped
                                // otherwise.
                                if (eventType == com.facebook.appevents.cloudbridge.b_2.CUSTOM && isCustomEvents && isStringVal) {
                                    val parsedStr = value as String
                                    val parsedArray = mutableListOf<Map<*, *>>()
                                    try {
                                        // The value is a JSON array whose elements are themselves
                                        // strings holding JSON objects, so ["{...}", "{...}"]
                                        // yields two maps. One bad element drops the whole value,
                                        // and the loop moves on to the next field.
                                        val jsonArr = JSONArray(parsedStr)
                                        for (str in com.facebook.internal.Utility.convertJSONArrayToList(jsonArr)) {
                                            parsedArray.add(com.facebook.internal.Utility.convertJSONObjectToHashMap(JSONObject(str as String)))
                                        }
                                    } catch (e: JSONException) {
                                        com.facebook.internal.Logger.log(
                                            com.facebook.LoggingBehavior.APP_EVENTS,
                                            "AppEventsConversionsAPITransformer",
                                            "\n transformEvents JSONException: \n%s\n%s",
                                            parsedStr,
                                            e
                                        )
                                        continue
                                    }
                                    // An empty array adds no events.
                                    if (parsedArray.isEmpty()) {
                                        continue
                                    }

                                    val mappedEvents = mutableListOf<Map<*, *>>()
                                    for (eventMap in parsedArray) {
                                        val newEvent = mutableMapOf<Any?, Any?>()
                                        val newEventCustomData = mutableMapOf<Any?, Any?>()
                                        // Keys are matched against v_2 and mapped through m_2.b,
                                        // and unmatched keys are dropped. A CUSTOM_DATA mapping
                                        // puts the value, converted by m_2.a, into this event's
                                        // custom data. A mapping without a section applies only to
                                        // the event name and time, which become top-level keys.
                                        for (mapKey in eventMap.keys) {
                                            val customKey = com.facebook.appevents.cloudbridge.v_2.values().find { it.getRawValue() == mapKey }
                                            val customFieldInfo = (com.facebook.appevents.cloudbridge.m_2.b as Map<*, *>)[customKey] as com.facebook.appevents.cloudbridge.h?
                                            if (customKey != null && customFieldInfo != null) {
                                                val newEventKey = customFieldInfo.b
                                                val section = customFieldInfo.a
                                                if (section != null) {
                                                    if (section == com.facebook.appevents.cloudbridge.s_2.CUSTOM_DATA) {
                                                        val newKeyStr = newEventKey.getRawValue()
                                                        val parsedVal = eventMap[mapKey]
                                                            ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Any")
                                                        newEventCustomData[newKeyStr] =
                                                            com.facebook.appevents.cloudbridge.m_2.a(parsedVal, mapKey as String)
                                                                ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Any")
                                                    }
                                                } else {
                                                    try {
                                                        val newKeyStr = newEventKey.getRawValue()
                                                        if (customKey == com.facebook.appevents.cloudbridge.v_2.EVENT_NAME && eventMap[mapKey] as String? != null) {
                                                            var eventName = eventMap[mapKey] as String
                                                            val mapping = com.facebook.appevents.cloudbridge.m_2.c as Map<*, *>
                                                            // An event name found in m_2.c is replaced by the
                                                            // mapped name's raw value; other names pass through
                                                            // unchanged.
                                                            if (mapping.containsKey(eventName)) {
                                                                eventName = (mapping[eventName] as com.facebook.appevents.cloudbridge.r_2?)?.getRawValue() ?: ""
                                                            }
                                                            newEvent[newKeyStr] = eventName
                                                        } else if (customKey == com.facebook.appevents.cloudbridge.v_2.EVENT_TIME && eventMap[mapKey] as Int? != null) {
                                                            // This is reached only when the time value casts to
                                                            // a non-null Int. A time of another type makes that
                                                            // cast throw ClassCastException, which is logged
                                                            // below, and the event gets no time.
                                                            val parsedVal = eventMap[mapKey]
                                                                ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Any")
                                                            newEvent[newKeyStr] =
                                                                com.facebook.appevents.cloudbridge.m_2.a(parsedVal, mapKey as String)
                                                                    ?: throw NullPointerException("null cannot be cast to non-null type kotlin.Any")
                                                        }
                                                    } catch (e: ClassCastException) {
                                                        com.facebook.internal.Logger.log(
                                                            com.facebook.LoggingBehavior.APP_EVENTS,
                                                            "AppEventsConversionsAPITransformer",
                                                            "\n transformEvents ClassCastException: \n %s ",
                                                            androidx.work.impl.SmallHelpers.m(e)
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                        // Custom data is attached only when something was mapped
                                        // into it. The event itself is kept even when it ends up
                                        // empty.
                                        if (newEventCustomData.isNotEmpty()) {
                                            newEvent[com.facebook.appevents.cloudbridge.s_2.CUSTOM_DATA.getRawValue()] = newEventCustomData
                                        }
                                        mappedEvents.add(newEvent)
                                    }
                                    customData.addAll(mappedEvents)
                                } else {
                                    val leftoverKey = com.facebook.appevents.cloudbridge.g_2.values().find { it.getRawValue() == rawKey }
                                    if (leftoverKey != null) {
                                        leftoverParams[rawKey] = value
                                    }
                                }
                            }
                        }
                    }

                    // Fields shared by every transformed event
                    val eventTime = platformData[com.facebook.appevents.cloudbridge.w_2.INSTALL_EVENT_TIME.getRawValue()]
                    // Every event starts from action source APP plus the user and app data maps,
                    // even when those maps are empty. Leftover parameters are put last, so one
                    // with the same key replaces these.
                    val finalRequestBody = mutableMapOf<Any?, Any?>()
                    finalRequestBody[com.facebook.appevents.cloudbridge.w_2.ACTION_SOURCE.getRawValue()] = com.facebook.appevents.cloudbridge.w_2.APP.getRawValue()
                    finalRequestBody[com.facebook.appevents.cloudbridge.s_2.USER_DATA.getRawValue()] = userData
                    finalRequestBody[com.facebook.appevents.cloudbridge.s_2.APP_DATA.getRawValue()] = appData
                    finalRequestBody.putAll(leftoverParams)

                    when (eventType) {
                        // An install event is sent only when it has an install time. A custom
                        // event type gives one event per expanded custom event, with that event's
                        // own keys overwriting the shared ones; three expanded events give three
                        // request events.
                        com.facebook.appevents.cloudbridge.b_2.MOBILE_APP_INSTALL -> {
                            if (eventTime == null) {
                                null
                            } else {
                                val event = mutableMapOf<Any?, Any?>()
                                event.putAll(finalRequestBody)
                                event[com.facebook.appevents.cloudbridge.q_2.EVENT_NAME.getRawValue()] = com.facebook.appevents.cloudbridge.w_2.MOBILE_APP_INSTALL.getRawValue()
                                event[com.facebook.appevents.cloudbridge.q_2.EVENT_TIME.getRawValue()] = eventTime
                                listOf(event)
                            }
                        }
                        com.facebook.appevents.cloudbridge.b_2.CUSTOM -> {
                            if (customData.isEmpty()) {
                                null
                            } else {
                                customData.map { data ->
                                    val event = mutableMapOf<Any?, Any?>()
                                    event.putAll(finalRequestBody)
                                    event.putAll(data)
                                    event
                                }
                            }
                        }
                        else -> null
                    }
                } else {
                    null
                }

                // Null here covers every case above that built nothing, so the queue is left as it
                // was.
                if (transformedEvents == null) {
                    return
                }

                // Queue the events, keep at most 1000 and send the first 10
                com.facebook.appevents.cloudbridge.p_2.b().addAll(transformedEvents)

                // Caps the queue at 1000 by dropping its oldest entries. With 1003 queued,
                // overflow is 3, and the list from the fourth entry on is stored in p_2.d.
                val overflow = Math.max(0, com.facebook.appevents.cloudbridge.p_2.b().size - 1000)
                if (overflow > 0) {
                    com.facebook.appevents.cloudbridge.p_2.d =
                        com.facebook.appevents.cloudbridge.p_2.b().drop(overflow).toMutableList()
                }

                // Takes up to 10 events from the front. With 25 queued, slice copies the first 10,
                // clearing that subList removes them, and 15 stay for later.
                val syncBatchCount = Math.min(com.facebook.appevents.cloudbridge.p_2.b().size, 10)
                val flushedEvents = com.facebook.appevents.cloudbridge.p_2.b().slice(IntRange(0, syncBatchCount - 1))
                com.facebook.appevents.cloudbridge.p_2.b().subList(0, syncBatchCount).clear()

                // The body has two fields: data, holding the batch, and accessKey, holding the
                // credentials' c.
                val dataItems = JSONArray(flushedEvents)
                val jsonPayload = mutableMapOf<String, Any?>()
                jsonPayload["data"] = dataItems
                val jsonKey = com.facebook.appevents.cloudbridge.p_2.c
                jsonPayload["accessKey"] = jsonKey.c

                val requestBody = JSONObject(jsonPayload)
                // The logged copy leaves out the access key
                val loggedPayload = LinkedHashMap(jsonPayload)
                loggedPayload["accessKey"] = "<redacted>"
                val json = JSONObject(loggedPayload).toString(2)

                com.facebook.internal.Logger.log(
                    com.facebook.LoggingBehavior.APP_EVENTS,
                    "CAPITransformerWebRequests",
                    "\nTransformed_CAPI_JSON:\nURL: %s\nFROM=========\n%s\n>>>>>>TO>>>>>>\n%s\n=============\n",
                    endpoint,
                    target,
                    json
                )

                val jsonString = requestBody.toString()
                val literal: Map<String, String> = mapOf(Pair("Content-Type", "application/json"))

                // o_2 holds the sent batch and receives the response text and code. An unknown
                // host reaches it as code 503 with no text, while other I/O failures are only
                // logged and do not reach it.
                val onComplete = com.facebook.appevents.cloudbridge.o_2(flushedEvents)
                var openedConnection: java.net.HttpURLConnection? = null
                try {
                    val url = java.net.URL(endpoint)
                    val connection = url.openConnection() as java.net.HttpURLConnection
                    openedConnection = connection
                    connection.setRequestMethod("POST")

                    for (key in literal.keys) {
                        connection.setRequestProperty(key, literal[key])
                    }

                    // The method was just set to POST, so output is enabled. Only the connect
                    // timeout, 60000 ms, is set.
                    connection.setDoOutput(connection.getRequestMethod() == "POST" || connection.getRequestMethod() == "PUT")
                    connection.setConnectTimeout(60000)

                    val stream = java.io.BufferedOutputStream(connection.getOutputStream())
                    val writer = java.io.BufferedWriter(java.io.OutputStreamWriter(stream, "UTF-8"))
                    writer.write(jsonString)
                    writer.flush()
                    // Closing the writer ends the body. getResponseCode then completes the
                    // exchange and returns the status.
                    writer.close()
                    stream.close()

                    val rawJsonBuilder = StringBuilder()
                    val responseCode = connection.getResponseCode()

                    // The response body is read only for a code in the accepted set a. Any other
                    // code is reported with an empty string, so a 500 gives ("", 500).
                    if (com.facebook.appevents.cloudbridge.p_2.a.contains(responseCode)) {
                        val inputStream = java.io.InputStreamReader(connection.getInputStream(), "UTF-8")
                        val reader = java.io.BufferedReader(inputStream)
                        reader.use { r ->
                            while (true) {
                                val line = r.readLine() ?: break
                                rawJsonBuilder.append(line)
                            }
                        }
                    }

                    val jsonResponseString = rawJsonBuilder.toString()
                    com.facebook.internal.Logger.log(
                        com.facebook.LoggingBehavior.APP_EVENTS,
                        "CAPITransformerWebRequests",
                        "\nResponse Received: \n%s\n%s",
                        jsonResponseString,
                        connection.getResponseCode()
                    )

                    onComplete.invoke(jsonResponseString, connection.getResponseCode())
                } catch (e: java.net.UnknownHostException) {
                    com.facebook.internal.Logger.log(
                        com.facebook.LoggingBehavior.APP_EVENTS,
                        "CAPITransformerWebRequests",
                        "Connection failed, retrying: \n%s",
                        e.toString()
                    )
                    onComplete.invoke(null, 503)
                } catch (e: java.io.IOException) {
                    com.facebook.internal.Logger.log(
                        com.facebook.LoggingBehavior.DEVELOPER_ERRORS,
                        "CAPITransformerWebRequests",
                        "Send to server failed: \n%s",
                        e.toString()
                    )
                } finally {
                    // Disconnects whenever a connection was opened, on success and on every caught
                    // failure. It is null when the URL or openConnection failed.
                    openedConnection?.disconnect()
                }
            }
            21 -> {
                val target = x as com.facebook.internal.k_2
                // Builds a request from target.b with l_2.b and passes it to target.a.g.
                val request = com.facebook.internal.l_2.b(target.b)
                target.a.g(request)
            }
        }
    }

    /**
     * Loads the emoji font for the loader and reports the outcome to its callback. It returns at
     * once when no callback is set, and any Throwable on the way ends in onFailed.
     */
    private fun a() {
        val loader = x as emoji.FontMetadataLoader

        synchronized(loader.lock) {
            if (loader.callback == null) {
                return
            }
        }

        try {
            val fontInfo = loader.fetchFont()
            val result = fontInfo.resultCode
            if (result == 2) {
                synchronized(loader.lock) {
                }
            }

            // A nonzero result code becomes a RuntimeException carrying the code in its message.
            // It is caught below, so the callback receives onFailed.
            if (result != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($result)")
            }

            val metadataRepo = try {
                // Each Trace.beginSection is closed by an endSection in a finally, innermost
                // first, so the trace stays balanced when a step throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val context = loader.context
                val fonts = arrayOf(fontInfo)
                Trace.beginSection(tracing.TraceNames.sectionName("TypefaceCompat.createFromFontInfo"))
                val typeface = try {
                    androidx.core.graphics.TypefaceCompat.createFromFontInfo(context, null, fonts, 0)
                } finally {
                    Trace.endSection()
                }

                val fontBuffer = androidx.core.graphics.TypefaceCompatUtil.mmap(loader.context, null, fontInfo.uri)
                // Both the typeface and a memory map of the font file are needed; if either is
                // null, the load fails.
                if (fontBuffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }

                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    androidx.emoji2.text.MetadataRepo.create(typeface, fontBuffer)
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }

            // The callback is read again under the lock and may have been cleared since the check
            // at the top, in which case ?. skips it. cleanUp follows on success and on failure
            // alike.
            synchronized(loader.lock) {
                loader.callback?.onLoaded(metadataRepo)
            }
            loader.cleanUp()
        } catch (throwable: Throwable) {
            synchronized(loader.lock) {
                loader.callback?.onFailed(throwable)
            }
            loader.cleanUp()
        }
    }
}
