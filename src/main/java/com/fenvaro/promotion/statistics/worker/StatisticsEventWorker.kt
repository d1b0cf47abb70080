/*
 * Background job that uploads stored tracking events and deletes them once the server accepts
 * them. It reads up to 50 event rows and groups them by name in insertion order. It then picks an
 * endpoint: one name sends a single name and count, and several names send a JSON map of counts. A
 * failed response, a missing body, a head code other than 200 or a thrown exception returns retry
 * and leaves the events in place.
 */
package com.fenvaro.promotion.statistics.worker

import androidx.room.util.query

import adapter.StringOrIntMapTypeAdapterFactory

import android.content.Context
import android.text.TextUtils

import androidx.room.AmbiguousColumnResolver
import androidx.room.RoomSQLiteQuery
import androidx.work.Worker
import androidx.work.WorkerParameters

import api.StatisticsApiClient

import com.fenvaro.promotion.statistics.db.StatisticsDatabase
import com.fenvaro.promotion.statistics.po.Event
import com.squareup.moshi.Moshi

import java.io.IOException

import okio.Buffer

class StatisticsEventWorker(
    private val context: Context,
    private val parameters: WorkerParameters,
) : Worker(context, parameters) {

    private val database by lazy { StatisticsDatabase.getInstance(context) }

    /**
     * 将数据统计到服务器
     */
    override fun doWork(): Result {

        // Without a user row there is no id to send, so the job fails rather than retrying.
        val users = database.statisticsDao().queryUsers()
        if (users.isEmpty()) {
            return Result.failure()
        }
        val user = users[0]

        // 按事件名称分组查询最多50条事件
        val statement = RoomSQLiteQuery.acquire(
            "SELECT child.event_name, parent.* FROM event AS child JOIN event AS parent ON child.event_id == parent.event_id LIMIT 50",
            0
        )
        database.assertNotSuspendingTransaction()
        // The self-join on event_id returns each event row once, with event_name twice. At most 50
        // rows are read, so any further events wait for a later run.
        val cursor = query(database, statement, false)
        val eventMap = LinkedHashMap<String?,ArrayList<Event>>()
        try {
            // Both copies of event_name share a column name, so the resolver maps them apart:
            // indices[0][0] is the child's name, and indices[1] holds the parent's event_name,
            // event_id and user_id in that order.
            val indices = AmbiguousColumnResolver.resolve(
                cursor.columnNames,
                arrayOf(arrayOf("event_name"), arrayOf("event_name", "event_id", "user_id"))
            )
            while (cursor.moveToNext()) {
                val name: String? = if (cursor.isNull(indices[0][0])) null else cursor.getString(indices[0][0])
                // The name's list is registered before the null check below, so a skipped row
                // still leaves an empty list, which later branches skip.
                val eventList = eventMap[name] ?: ArrayList<Event>().apply {
                    eventMap[name] = this
                }
                if (cursor.isNull(indices[1][0]) && cursor.isNull(indices[1][1]) && cursor.isNull(indices[1][2])) {
                    continue
                }
                val eventName: String? = if (cursor.isNull(indices[1][0])) null else cursor.getString(indices[1][0])
                val eventId = cursor.getLong(indices[1][1])
                val userId: String? = if (cursor.isNull(indices[1][2])) null else cursor.getString(indices[1][2])
                // A null event_name or user_id makes the !! throw; the finally block still closes
                // the cursor and releases the statement.
                eventList.add(Event(eventId, eventName!!, userId!!))
            }
        } finally {
            cursor.close()
            statement.release()
        }
        if (eventMap.isEmpty()){
            return Result.success()
        }

        val name = parameters.inputData.getString("app_name")
        // A missing or empty app_name ends the job as a failure without sending.
        if (name == null || TextUtils.isEmpty(name)){
            return Result.failure()
        }
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName

        val headers = hashMapOf(
            "Content-Type" to "application/x-www-form-urlencoded",
            "Accept" to "application/json"
        )
        // Example: events login, login, share give two keys, so the batch branch sends data
        // {"login":2,"share":1}. Login events alone would take the else branch with evn=login and
        // val=2.
        if (eventMap.size > 1){
            return try {
                val size = LinkedHashMap<String?,Int?>().apply {
                    eventMap.entries.forEach {
                        val vals = it.value
                        if (vals.isEmpty()){
                            return@forEach
                        }
                        put(it.key,vals.size)
                    }
                }
                val moshi = Moshi.Builder()
                    .add(StringOrIntMapTypeAdapterFactory())
                    .build()
                val valDataAdapter = moshi.adapter(Map::class.java)
                val data = Buffer().apply {
                    try {
                        valDataAdapter.toJson(this, size)
                    } catch (e: IOException) {
                        // AssertionError is an Error, not an Exception, so the catch below does
                        // not turn it into a retry.
                        throw AssertionError(e)
                    }
                }.readUtf8()
                val params = hashMapOf(
                    "uu" to user.id,
                    "ii" to name,
                    "app_ver" to version,
                    "data" to data
                )
                val response = StatisticsApiClient.getService(context, false).statisticsEventList(headers = headers,params = params).execute()
                if (!response.isSuccessful){
                    return Result.retry()
                }
                val result = response.body() ?: return Result.retry()
                if (result.head.code != 200){
                    return Result.retry()
                }
                // The uploaded events are removed only after the server confirms them, so a failed
                // send resends the same rows on the next run.
                eventMap.values.forEach {
                    database.statisticsDao().deleteEvents(it)
                }
                Result.success()
            }catch (e:Exception){
                e.printStackTrace()
                Result.retry()
            }
        } else {
            var sendList: ArrayList<Event> = ArrayList()
            val iterator = eventMap.entries.iterator()
            val key: String?
            if (iterator.hasNext()) {
                val entry = iterator.next()
                key = entry.key
                sendList = entry.value
            } else {
                key = ""
            }
            if (sendList.isEmpty()){
                return Result.success()
            }
            return try {
                // Events stored with the default empty userId fall back to the user row's id.
                val params = hashMapOf(
                    "uu" to (if (TextUtils.isEmpty(sendList[0].userId)) user.id else sendList[0].userId),
                    "evn" to key,
                    "ii" to name,
                    "app_ver" to version,
                    "val" to sendList.size.toString()
                )
                // val is the count of this name's events as a string; for example, three rows give
                // "3".
                val response = StatisticsApiClient.getService(context, false).statisticsEvent(headers = headers,params = params).execute()
                if (!response.isSuccessful){
                    return Result.retry()
                }
                val result = response.body() ?: return Result.retry()
                if (result.head.code != 200){
                    return Result.retry()
                }
                database.statisticsDao().deleteEvents(sendList)
                Result.success()
            }catch (e:Exception){
                e.printStackTrace()
                Result.retry()
            }
        }
    }

}
