/*
 * Declares the server calls that the domain layer depends on. Each call returns an RxJava Single
 * that emits one parsed response or an error. The calls cover login, token refresh, notifications,
 * feedback, statistics, vehicle state and trees, geozones and track reports. Most calls take a
 * versionNumber string. Several are overloaded with longer parameter lists that add vehicle
 * groups, paging or track filter settings.
 */
package beltenix.omnicomm.domain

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

interface NetworkRepository {
    /**
     * The jwt is passed apart from the AuthLogin body, and the emitted AuthLoginResponses is the
     * type that PreferencesRepository.saveToken persists.
     */
    fun loginAuth(jwt: String, authLogin: AuthLogin): Single<AuthLoginResponses>

    fun readIdNotification(
        versionNumber: String,
        id: Long
    ): Single<Success>

    /**
     * Unlike the other calls, this emits a raw okhttp ResponseBody, so the subscriber has to read
     * and close it.
     */
    fun sendFeedback(
        os: String,
        device: String,
        userAgent: String,
        app: String,
        subject: String,
        message: String
    ): Single<ResponseBody>

    fun authRefresh(): Single<AuthRefreshResponse> // обновить токен

    /**
     * Vehicles and data groups are each a single String, so any list of ids must already be
     * encoded into it. timeBegin and timeEnd state no unit.
     */
    fun getStatistics(
        versionNumber: String, timeBegin: Long, timeEnd: Long,
        dataGroups: String, vehicles: String
    ): Single<StatisticsResponse>

    fun getStatistics(
        versionNumber: String, timeBegin: Long, timeEnd: Long,
        dataGroups: String, vehicles: String, vehicleGroups: String
    ): Single<StatisticsResponse>

    fun getAllNotification(versionNumber: String): Single<NotificationsAllResponse>

    fun getNewNotification(versionNumber: String): Single<NewNotificationResponse>

    /**
     * Only this call accepts a null versionNumber.
     */
    fun getVehiclesIdState(
        versionNumber: String?, id: Long, locale: String
    ): Single<State>

    fun getAllGeozones(): Single<AllGeozones>

    fun getAllGeozones(page: Int): Single<AllGeozones>

    fun getAllGeozones(page: Int, pageSize: Int): Single<AllGeozones>

    /**
     * Geozones are looked up by a uuid string, whereas vehicles and notifications use Long ids.
     */
    fun getGeozonesId(uuid: String): Single<Geozone>

    fun getGeozonesGroup(): Single<GeozonesGroup>

    fun getActivityVehicles(versionNumber: String): Single<List<ActivityVehicle>>

    fun getTreeGroup(versionNumber: String): Single<TreeGroup>

    fun getTreeGroupGeozone(versionNumber: String): Single<TreeGroupGeozone>

    //Отчеты

    fun reportsTrack(        //Треки
        versionNumber: String, vehicles: String, fromDatetime: Long, toDatetime: Long
    ): Single<TrackWithEvents>

     /**
      * The gpsf distance, angle and width arguments are plain Ints with no stated unit.
      */
     fun reportsTrack(        //Треки
        versionNumber: String, vehicles: String, fromDatetime: Long, toDatetime: Long,
        gpsfDist: Int, gpsfAngle: Int, gpsfWidth: Int, events: Boolean
    ): Single<TrackWithEvents>
}
