/*
 * Retrofit callback that passes the event list from a response to onEvents, together with the type
 * and tracks it was built with.
 */
package beltenix.omnicomm.system.report.track.dao.soap

import beltenix.omnicomm.system.report.events.Type
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsEnvelope
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent
import beltenix.omnicomm.system.report.track.Track
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EventsResponseCallback(
        private val onEvents: (Type, Collection<Track>, Collection<EventsObjectEvent>) -> Unit,
        private val type: Type,
        private val tracks: Collection<Track>
) : Callback<EventsEnvelope> {


    /**
     * Failures are ignored, so onEvents is not called in this case.
     */
    override fun onFailure(call: Call<EventsEnvelope>?, t: Throwable?) {
    }

    override fun onResponse(call: Call<EventsEnvelope>?, response: Response<EventsEnvelope>) {
        // A null body becomes an empty list, so onEvents still runs with no events.
        val result = response.body()?.objectEvents ?: emptyList()
        onEvents(type, tracks, result)

    }
}
