/*
 * Finds the map marker for one event on a car's track and hands it to the param callback. Each
 * call first builds a base URL from the session route and injects the track DAO for it. It then
 * fetches tracks from two seconds before to two seconds after the event time and takes the first
 * track whose marker has a non-zero latitude and longitude. If that marker has no address, it
 * fills one in from the event or a geocoder. Errors go to the exception handler, and the callback
 * is not invoked.
 */
package beltenix.omnicomm.system.report.events.system

import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.event.FindEventsOnTrackInjector
import beltenix.omnicomm.ioc.dagger2.module.event.FindEventsOnTrackModule
import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.geocoder.OmnicommGeocoder
import beltenix.omnicomm.system.report.map.Address
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.system.report.track.dao.TrackDAO
import beltenix.omnicomm.system.report.track.dao.soap.TrackDAOParam
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.Session
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange

import okhttp3.HttpUrl

class FindEventsOnTrack(private val exceptionHandler: ExceptionHandler)
    : AuthorizedSystem<FindEventsOnTrackParam>(exceptionHandler) {

    @Inject
    lateinit var trackDAO: TrackDAO

    override fun call(param: FindEventsOnTrackParam, session: Session) {
        inject(session.route)
        // If the field was never set because resolving the route failed, reading it would throw,
        // so the call ends without invoking the callback.
        if (!this::trackDAO.isInitialized) {
            return
        }
        val tracks: Collection<Track>?
        try {
            val car = param.car
            val sessionId = session.sessionId
            // The event timestamp is in seconds and is converted to milliseconds. For example,
            // 1000 s becomes 1,000,000 ms, which gives a window of 998,000 to 1,002,000 ms.
            val timeRange = getTimeRange(TimeUnit.SECONDS.toMillis(param.eventsObjectEvent.timeStamp))
            val daoParam = TrackDAOParam(car, sessionId, timeRange)
            tracks = trackDAO.getTracks(daoParam)
        } catch (exception: Exception) {
            exceptionHandler.handle(exception)
            return
        }
        val marker = processTracks(param, tracks)
        param.callback(marker)
    }

    private fun processTracks(param: FindEventsOnTrackParam, tracks: Collection<Track>?): Marker? {
        tracks?.forEach {
            val coordinate = it.marker.coordinate
            // A track is skipped if either coordinate is exactly zero, and the loop returns at the
            // first track that passes.
            if (coordinate.latitude.toDouble() != 0.0 && coordinate.longitude.toDouble() != 0.0) {
                return clarifyMarkerAddress(param, it.marker)
            }
        }
        // The result is null when the tracks are null or empty, or when every marker has a zero
        // coordinate.
        return null
    }

    private fun clarifyMarkerAddress(param: FindEventsOnTrackParam, marker: Marker): Marker {
        // The address is filled in only when missing or blank. The order is the marker's own
        // address, then the event's address, then the geocoder's first result. The marker passed
        // in is changed in place.
        if (marker.address?.toString().isNullOrBlank()) {
            var address = param.eventsObjectEvent.eventAddress
            if (address.isNullOrBlank()) {
                address = getAddressWithGeocoder(param.geocoder,
                        marker.coordinate.latitude.toDouble(), marker.coordinate.longitude.toDouble())
            }
            // If both sources are blank, the marker's address is left unchanged.
            if (!address.isNullOrBlank()) {
                marker.address = Address(address!!)
            }
        }
        return marker
    }

    private fun getAddressWithGeocoder(geocoder: OmnicommGeocoder, latitude: Double, longitude: Double): String? {
        // Only one geocoder result is asked for, and an empty list gives a null address.
        val addresses = geocoder.getAddressesSafe(latitude, longitude, GEOCODER_MAX_RESULTS)
        val address = addresses.firstOrNull()
        return address?.let { OmnicommGeocoder.addressToString(it) }
    }

    private fun inject(route: Route) {
        val baseUrl: HttpUrl
        try {
            baseUrl = RouteToBaseUrl.getHttpUrl(route)
        } catch (exception: Exception) {
            exceptionHandler.handle(exception)
            return
        }
        val module = FindEventsOnTrackModule(baseUrl, emptyList())
        val injector = FindEventsOnTrackInjector(module)
        injector.inject(this)
    }

    companion object {
        private const val GEOCODER_MAX_RESULTS = 1
        /**
         * The window extends 2000 ms on each side of the target, so it covers 4 seconds in total.
         */
        private val TIME_RANGE_MILLIS = TimeUnit.SECONDS.toMillis(2)

        private fun getTimeRange(targetTimeMillis: Long): TimeRange {
            val periodStartCalendar = Calendar.getInstance()
            periodStartCalendar.timeInMillis = targetTimeMillis - TIME_RANGE_MILLIS

            val periodEndCalendar = Calendar.getInstance()
            periodEndCalendar.timeInMillis = targetTimeMillis + TIME_RANGE_MILLIS

            return TimeRange.getSafeTimeRange(Time(periodStartCalendar), Time(periodEndCalendar))
        }
    }
}
