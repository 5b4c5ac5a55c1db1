/*
 * Fetches a car's track points and events over SOAP through a Retrofit-built TrackApi and turns
 * them into Track and Event objects. Construction must run injection before creating the api,
 * because retrofit is a lateinit field filled by the injector. getTracks sends one TracksEnvelope
 * for the given car and maps each returned point to a Track. getEvents runs the single events
 * request on a one-thread executor. It then pairs each returned event with the track whose marker
 * time matches it and picks the event's icon from the injected type-to-icon map.
 */
package beltenix.omnicomm.system.report.track.dao.soap

import java.io.IOException
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import javax.inject.Inject
import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.ioc.dagger2.injector.track.TrackSoapDAOInjector
import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.events.Type
import beltenix.omnicomm.system.report.events.dao.soap.request.EventsBody
import beltenix.omnicomm.system.report.events.dao.soap.request.EventsEnvelope
import beltenix.omnicomm.system.report.events.dao.soap.request.EventsRequest
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent
import beltenix.omnicomm.system.report.track.Track
import beltenix.omnicomm.system.report.track.dao.TrackDAO
import beltenix.omnicomm.system.report.track.dao.soap.request.TracksBody
import beltenix.omnicomm.system.report.track.dao.soap.request.TracksEnvelope
import beltenix.omnicomm.system.report.track.dao.soap.request.TracksRequest
import retrofit2.Retrofit

class TrackSoapDAO(injector: TrackSoapDAOInjector) : TrackDAO {

    private lateinit var api: TrackApi
    private var latch: CountDownLatch? = null

    @Inject
    internal lateinit var retrofit: Retrofit
    @Inject
    internal lateinit var typeToIconMap: Map<Type, Icon>
    @Inject
    internal lateinit var eventTypes: IntArray

    init {
        injector.inject(this)
        // Must follow inject; reading retrofit before injection throws
        // UninitializedPropertyAccessException.
        api = retrofit.create(TrackApi::class.java)
    }

    /**
     * A null response body or null trackPointData yields an empty list rather than an error.
     */
    @Throws(IOException::class)
    override fun getTracks(param: TrackDAOParam): Collection<Track> =
            api.getTracksByPeriod(TracksEnvelope().apply {
                body = TracksBody().apply {
                    body = TracksRequest(
                            param.sessionId,
                            param.timeRange,
                            listOf(param.car.id)
                    )
                }
            }).execute().let { response ->
                response.body()?.run { trackPointData }
                        ?.apply {
                            // validate() runs on the response's return element only when
                            // trackPointData is non-null, and the point list passes on unchanged.
                            response.body()?.getBody?.getResponse?.getReturn?.validate()
                        }
                        ?.map { TrackPointDataToTrack.getTrack(param.car, it) }
                        ?.toMutableList()
            }
                    ?: Collections.emptyList<Track>()

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun getEvents(param: TrackDAOParam, tracks: Collection<Track>): Collection<Event> =
            Executors.newSingleThreadExecutor().let { executor ->
                try {
                    // get() blocks until the request finishes, and any exception from getAllEvents
                    // arrives wrapped in ExecutionException.
                    executor.submit(Callable { getAllEvents(param, tracks) }).get()
                } finally {
                    // Shutting down in finally stops the executor's thread whether or not the call
                    // failed.
                    executor.shutdown()
                }
            }

    /**
     * A null body becomes an empty event list, and events with no matching track are dropped by
     * mapNotNull.
     */
    private fun getAllEvents(param: TrackDAOParam, tracks: Collection<Track>): Collection<Event> =
            (api.getEvents(EventsEnvelope().apply {
                body = EventsBody().apply {
                    request = EventsRequest(
                            param.sessionId,
                            param.timeRange,
                            param.car.id
                    )
                }
            }).execute().body()?.run { objectEvents } ?: listOf<EventsObjectEvent>())
                    .mapNotNull { data ->
                        getTrackWithEvent(data, tracks)
                    }

    /**
     * The first track whose marker time in seconds equals the event timeStamp wins, so an event
     * stamped 1000 attaches to a track whose marker time is 1000 seconds. A marker with null time
     * never matches.
     */
    private fun getTrackWithEvent(data: EventsObjectEvent, tracks: Collection<Track>): Event? {
        val type = Type(data.type)
        return tracks
                .find { track ->
                    track.marker.time?.seconds == data.timeStamp
                }?.run {
                    Event(marker, type, getIcon(type))
                }
    }

    /**
     * Types missing from the map fall back to Icon.none.
     */
    private fun getIcon(type: Type): Icon =
            if (typeToIconMap.containsKey(type)) typeToIconMap[type]!! else Icon.none

}
