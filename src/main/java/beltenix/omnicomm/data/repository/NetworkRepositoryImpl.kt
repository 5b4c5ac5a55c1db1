/*
 * Implements NetworkRepository by passing each call to the injected RestApi with its arguments
 * unchanged and returning the api's Single as is. No mapping, caching, retrying or error handling
 * happens at this layer; results and failures come straight from the api. The only state is the
 * api reference, so calls have no required order. Several operations come in overloads that differ
 * only in which optional arguments are passed on to the matching api overload.
 */
package beltenix.omnicomm.data.repository

import io.reactivex.Single

import javax.inject.Inject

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
import beltenix.omnicomm.data.network.RestApi
import beltenix.omnicomm.domain.NetworkRepository

import okhttp3.ResponseBody

/**
 * The api is a public var, so a RestApi assigned after construction receives every later call made
 * through this repository.
 */
class NetworkRepositoryImpl @Inject constructor(

    var api: RestApi
) : NetworkRepository {

    override fun sendFeedback(os : String,  device : String, userAgent : String, app : String, subject : String, message : String): Single<ResponseBody> {
       return api.sendFeedback(os, device, userAgent, app, subject, message)
    }

    /**
     * This getAllGeozones overload passes only the page; the overload below adds pageSize, and the
     * last one passes neither.
     */
    override fun getAllGeozones(page: Int): Single<AllGeozones> {
        return api.getAllGeozones(page)
    }

    override fun getAllGeozones(page : Int, pageSize : Int): Single<AllGeozones>{
      return  api.getAllGeozones(page, pageSize);
    }

    /**
     * The only method here whose versionNumber is nullable; a null is passed to
     * api.getVhiclesIdState without a check, together with the vehicle id and locale.
     */
    override fun getVehiclesIdState(versionNumber : String?, id : Long, locale : String): Single<State>{
      return api.getVhiclesIdState(versionNumber, id, locale)
    }

    override fun getActivityVehicles(versionNumber : String): Single<List<ActivityVehicle>>{
       return api.getActivityVehicles(versionNumber)
    }

    override fun getTreeGroup(versionNumber : String): Single<TreeGroup>{
        return api.getTreeGroup(versionNumber)
    }

    override fun readIdNotification(versionNumber : String, id : Long): Single<Success>{
        return api.notificationReadId(versionNumber, id)
    }

    override fun getAllNotification(versionNumber : String) : Single<NotificationsAllResponse>{
       return api.getAllNotification(versionNumber)
    }

    /**
     * The jwt string and request body go to the api as given; this layer neither reads nor stores
     * the returned tokens.
     */
    override fun loginAuth(jwt: String,  authLogin: AuthLogin): Single<AuthLoginResponses> {
        return api.loginAuth(jwt, authLogin)
    }

    override fun authRefresh(): Single<AuthRefreshResponse> {
        return api.authRefresh()
    }

    override fun getNewNotification(versionNumber: String): Single<NewNotificationResponse> {
        return api.getNewNotification(versionNumber)
    }

    override fun getGeozonesId(uuid: String): Single<Geozone> {
        return api.getGeozonesId(uuid)
    }

    override fun getAllGeozones(): Single<AllGeozones> {
        return api.getAllGeozones()
    }

    override fun getGeozonesGroup(): Single<GeozonesGroup> {
        return api.getGeozonesGroup()
    }

    override fun getTreeGroupGeozone(versionNumber: String): Single<TreeGroupGeozone> {
        return api.getTreeGroupGeozone(versionNumber)
    }

    /**
     * This full overload also passes the gpsf distance, angle and width values and the events
     * flag; the overload below sends only the version, vehicles and time range.
     */
    override fun reportsTrack(versionNumber : String, vehicles: String, fromDatetime: Long, toDatetime: Long, gpsfDist : Int, gpsfAngle: Int, gpsfWidth: Int, events: Boolean): Single<TrackWithEvents> {
        return api.reportsTrack(versionNumber, vehicles, fromDatetime, toDatetime, gpsfDist, gpsfAngle, gpsfWidth, events)

    }

    override fun reportsTrack(versionNumber : String, vehicles: String, fromDatetime: Long, toDatetime: Long): Single<TrackWithEvents> {
        return api.reportsTrack(versionNumber, vehicles, fromDatetime, toDatetime)

    }

    /**
     * Unlike the overload below, this one also forwards vehicleGroups; both pass timeBegin and
     * timeEnd through unchanged.
     */
    override fun getStatistics(versionNumber: String, timeBegin: Long, timeEnd: Long, dataGroups: String,
                               vehicles: String, vehicleGroups: String): Single<StatisticsResponse> {
        return api.getStatistics(versionNumber, timeBegin, timeEnd, dataGroups, vehicles, vehicleGroups)
    }

    override fun getStatistics(versionNumber: String, timeBegin: Long, timeEnd: Long, dataGroups: String,
                               vehicles: String): Single<StatisticsResponse> {
        return api.getStatistics(versionNumber, timeBegin, timeEnd, dataGroups, vehicles)
    }

}
