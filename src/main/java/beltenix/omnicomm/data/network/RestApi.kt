/*
 * Declares the Retrofit endpoints the app calls, and each returns an RxJava Single that yields one
 * parsed response or an error. Most paths take a versionNumber path segment, while the geozone
 * calls, login, refresh and feedback use fixed paths. Paths that start with '/' resolve from the
 * host root of the base URL, and the others resolve relative to the base URL's path. Overloads of
 * one endpoint differ only in which query parameters they add to the URL.
 */
package beltenix.omnicomm.data.network

import io.reactivex.Single
import beltenix.omnicomm.data.entities.geozones.AllGeozones
import beltenix.omnicomm.data.entities.geozones.Geozone
import beltenix.omnicomm.data.entities.geozones.GeozonesGroup
import beltenix.omnicomm.data.entities.geozones.TreeGroupGeozone
import beltenix.omnicomm.data.entities.login.AuthLogin
import beltenix.omnicomm.data.entities.login.AuthLoginResponses
import beltenix.omnicomm.data.entities.login.AuthRefreshResponse
import beltenix.omnicomm.data.entities.notifications.NewNotificationResponse
import beltenix.omnicomm.data.entities.notifications.NotificationsAllResponse
import beltenix.omnicomm.data.entities.notifications.Success
import beltenix.omnicomm.data.entities.statistics.StatisticsResponse
import beltenix.omnicomm.data.entities.tracks.TrackWithEvents
import beltenix.omnicomm.data.entities.tree.ActivityVehicle
import beltenix.omnicomm.data.entities.tree.TreeGroup
import beltenix.omnicomm.data.entities.vehicles.State
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RestApi {
    /**
     * encoded = true puts vehicles into the URL without escaping, so the caller must pass a string
     * that is already URL-safe; the time bounds and gpsf values go out as plain numbers and events
     * as true or false.
     */
    @GET("/ls/api/{versionNumber}/reports/track")
    fun reportsTrack(
        @Path("versionNumber") versionNumber: String,
        @Query(value = "vehicles", encoded = true) listAvto: String,
        @Query("fromDatetime") timeBegin: Long,
        @Query("toDatetime") timeEnd: Long,
        @Query("gpsfDist") gpsFrequency: Int,
        @Query("gpsfAngle") gpsfAngle: Int,
        @Query("gpsfWidth") gpsfWidth: Int,
        @Query("events") eventsRequested: Boolean
    ): Single<TrackWithEvents>

    /**
     * Same track report without the gpsf and events parameters, so the URL carries only vehicles
     * and the two time bounds.
     */
    @GET("/ls/api/{versionNumber}/reports/track")
    fun reportsTrack(
        @Path("versionNumber") versionNumber: String,
        @Query(value = "vehicles", encoded = true) listAvto: String,
        @Query("fromDatetime") timeBegin: Long,
        @Query("toDatetime") timeEnd: Long
    ): Single<TrackWithEvents>

    @GET("ls/api/{versionNumber}/notifications/new")
    fun getNewNotification(
        @Path("versionNumber") versionNumber: String
    ): Single<NewNotificationResponse>

    @GET("ls/api/{versionNumber}/notifications/all")
    fun getAllNotification(
        @Path("versionNumber") versionNumber: String
    ): Single<NotificationsAllResponse>

    /**
     * Has no parameters; RestAuthenticator performs the same refresh with its own OkHttp call
     * instead of going through this method.
     */
    @GET("auth/refresh")
    fun authRefresh(): Single<AuthRefreshResponse>

    @POST("ls/api/{versionNumber}/notifications/read/all")
    fun notificationReadAll(
        @Path("versionNumber") versionNumber: String
    ): Single<Success>

    /**
     * Sent as a form-encoded body whose single ID field holds the notification id.
     */
    @POST("ls/api/{versionNumber}/notifications/read")
    @FormUrlEncoded
    fun notificationReadId(
        @Path("versionNumber") versionNumber: String,
        @Field("ID") id: Long
    ): Single<Success>

    /**
     * jwt goes in the query string, while authLogin becomes the request body through the
     * configured converter.
     */
    @POST("auth/login")
    fun loginAuth(
        @Query("jwt") jwt: String,
        @Body authLogin: AuthLogin
    ): Single<AuthLoginResponses>

    @GET("/api/service/geozones/geozones")
    fun getAllGeozones(): Single<AllGeozones>

    /**
     * page and pageSize are added only by the overloads that declare them, so the no-argument call
     * sends neither.
     */
    @GET("/api/service/geozones/geozones")
    fun getAllGeozones(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Single<AllGeozones>

    @GET("/api/service/geozones/geozones")
    fun getAllGeozones(
        @Query("page") page: Int
    ): Single<AllGeozones>

    @GET("/api/service/geozones/geozone/{uuid}")
    fun getGeozonesId(
        @Path("uuid") id: String
    ): Single<Geozone>

    @GET("/api/service/geozones/geozone-groups")
    fun getGeozonesGroup(): Single<GeozonesGroup>

    /**
     * versionNumber is nullable here, but Retrofit rejects a null path value when it builds the
     * request, so callers need to pass a version.
     */
    @GET("/ls/api/{versionNumber}/vehicles/{id}/state")
    fun getVhiclesIdState(
        @Path("versionNumber") versionNumber: String?,
        @Path("id") id: Long,
        @Query("locale") locale: String
    ): Single<State>

    /**
     * dataGroups and vehicles are inserted without encoding, as in reportsTrack; the second
     * overload adds vehicleGroups the same way.
     */
    @GET("/ls/api/{versionNumber}/reports/statistics")
    fun getStatistics(
        @Path("versionNumber") versionNumber: String,
        @Query("timeBegin") timeBegin: Long,
        @Query("timeEnd") timeEnd: Long,
        @Query(value = "dataGroups", encoded = true) type: String,
        @Query(value = "vehicles", encoded = true) listAvto: String
    ): Single<StatisticsResponse>

    @GET("/ls/api/{versionNumber}/reports/statistics")
    fun getStatistics(
        @Path("versionNumber") versionNumber: String,
        @Query("timeBegin") timeBegin: Long,
        @Query("timeEnd") timeEnd: Long,
        @Query(value = "dataGroups", encoded = true) type: String,
        @Query(value = "vehicles", encoded = true) listAvto: String,
        @Query(value = "vehicleGroups", encoded = true) listGroup: String
    ): Single<StatisticsResponse>

    @GET("ls/api/{versionNumber}/activity/vehicles")
    fun getActivityVehicles(
        @Path("versionNumber") versionNumber: String
    ): Single<List<ActivityVehicle>>

    @GET("ls/api/{versionNumber}/tree/vehicle")
    fun getTreeGroup(
        @Path("versionNumber") versionNumber: String
    ): Single<TreeGroup>

    @GET("ls/api/{versionNumber}/tree/geozone")
    fun getTreeGroupGeozone(
        @Path("versionNumber") versionNumber: String
    ): Single<TreeGroupGeozone>

    /**
     * The version v1 is fixed in the path, and every field, including the message text, travels in
     * the query string; the raw ResponseBody comes back unparsed.
     */
    @POST("ls/api/v1/support/send")
    fun sendFeedback(
        @Query("os") os: String,
        @Query("device") device: String,
        @Query("user-agent") userAgent: String,
        @Query("app") app: String,
        @Query("subject") subject: String,
        @Query("message") message: String
    ): Single<ResponseBody>
}
