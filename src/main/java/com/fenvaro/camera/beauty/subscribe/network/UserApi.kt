/*
 * Declares the Retrofit service for the user account, points, daily check-in, task report and task
 * history endpoints. Each method is a suspend call that returns a Retrofit Response around
 * ResponseData<T>, so a caller checks the HTTP result first and then unwraps the envelope. Most
 * calls send one body object, and RemoteRequestBuilder in this document returns those body types;
 * the reviewer login and the report send form fields instead.
 */
package com.fenvaro.camera.beauty.subscribe.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import annotations.Marker

import com.fenvaro.camera.beauty.subscribe.data.remote.request.DailyCheckInRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.request.DailyCheckInStatusRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.request.DeleteUserRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.request.GetPointsLogRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.request.GetUserPointsRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.request.LoginRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.request.LogoutRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.request.QueryTaskHistoryRecordsRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.request.UpdatePointsRequest
import com.fenvaro.camera.beauty.subscribe.data.remote.response.DailyCheckInData
import com.fenvaro.camera.beauty.subscribe.data.remote.response.DailyCheckInStatusData
import com.fenvaro.camera.beauty.subscribe.data.remote.response.DeleteUserData
import com.fenvaro.camera.beauty.subscribe.data.remote.response.LogoutData
import com.fenvaro.camera.beauty.subscribe.data.remote.response.PointLog
import com.fenvaro.camera.beauty.subscribe.data.remote.response.ReportData
import com.fenvaro.camera.beauty.subscribe.data.remote.response.ResponseData
import com.fenvaro.camera.beauty.subscribe.data.remote.response.TaskHistoryRecordsData
import com.fenvaro.camera.beauty.subscribe.data.remote.response.UpdatePoints
import com.fenvaro.camera.beauty.subscribe.data.remote.response.UserData
import com.fenvaro.camera.beauty.subscribe.data.remote.response.UserPoints

interface UserApi {
    /**
     * Returning Response means a non-2xx HTTP status comes back as a value rather than an
     * exception, though a network failure still throws from the suspend call.
     */
    @POST("user/login")
    @Marker
    suspend fun login(@Body request: LoginRequest): Response<ResponseData<UserData>>

    @FormUrlEncoded
    @POST("reviewer/login")
    @Marker
    suspend fun reviewerLogin(
        @Field("app_id") appId: String,
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("device_id") deviceId: String,
        @Field("request_id") requestId: String,
        @Field("ts") timestamp: String,
        @Field("sign") signature: String
    ): Response<ResponseData<UserData>>

    @POST("user/profile")
    suspend fun getUserPoints(@Body request: GetUserPointsRequest): Response<ResponseData<UserPoints>>

    @POST("user/delete")
    suspend fun deleteUser(@Body request: DeleteUserRequest): Response<ResponseData<DeleteUserData>>

    @POST("user/logout")
    suspend fun logout(@Body request: LogoutRequest): Response<ResponseData<LogoutData>>

    /**
     * The payload is a list, so the caller gets every log entry inside one ResponseData envelope.
     */
    @POST("user/pointlog")
    suspend fun getPointsLog(@Body request: GetPointsLogRequest): Response<ResponseData<List<PointLog>>>

    @POST("user/pfunc")
    suspend fun updatePoints(@Body request: UpdatePointsRequest): Response<ResponseData<UpdatePoints>>

    @POST("user/dailycheckin")
    suspend fun dailyCheckIn(@Body request: DailyCheckInRequest): Response<ResponseData<DailyCheckInData>>

    @POST("user/dailycheckin/status")
    suspend fun dailyCheckInStatus(@Body request: DailyCheckInStatusRequest): Response<ResponseData<DailyCheckInStatusData>>

    /**
     * The leading slash makes Retrofit resolve this path against the host root and not against the
     * base URL's path, unlike the other relative paths here.
     */
    @FormUrlEncoded
    @POST("/photo/task/report")
    suspend fun report(
        @Field("task_id") taskId: String,
        @Field("description") description: String
    ): Response<ResponseData<ReportData>>

    /**
     * The filters and paging for this query all travel inside the request body, not as URL
     * parameters.
     */
    @POST("task/list")
    suspend fun queryTaskHistoryRecords(@Body request: QueryTaskHistoryRecordsRequest): Response<ResponseData<TaskHistoryRecordsData>>

}
