/*
 * Fetches events over SOAP with Retrofit. The call builds the request and nests it in a body and
 * then an envelope, sends it synchronously, and unwraps the reply down to its list of event
 * objects. An HTTP failure or a false server status becomes an exception, while a missing return
 * gives an empty list.
 */
package beltenix.omnicomm.system.report.events.dao.soap

import java.io.IOException
import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.event.EventsSoapDAOInjector
import beltenix.omnicomm.system.exception.handler.ServerErrorException
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.report.events.Type
import beltenix.omnicomm.system.report.events.dao.EventsDAO
import beltenix.omnicomm.system.report.events.dao.soap.request.EventsBody
import beltenix.omnicomm.system.report.events.dao.soap.request.EventsEnvelope
import beltenix.omnicomm.system.report.events.dao.soap.request.EventsRequest
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObject
import beltenix.omnicomm.system.service.session.SessionId
import beltenix.omnicomm.system.time.TimeRange

import retrofit2.Retrofit

class EventsSoapDAO(injector: EventsSoapDAOInjector) : EventsDAO {
    @Inject
    internal lateinit var retrofit: Retrofit
    private var api: EventsApi

    init {
        // Injection must run first, because reading the lateinit retrofit field before it is set
        // throws.
        injector.inject(this)
        api = retrofit.create(EventsApi::class.java)
    }

    override fun getEvents(sessionId: SessionId, timeRange: TimeRange, car: Long?, type: Type?): Collection<EventsObject> {
        // A null car leaves the id null, so no objectId is sent; otherwise the value is wrapped in
        // Id.
        val request = EventsRequest(sessionId, timeRange, car?.let { Id(it) })
        val body = EventsBody().apply { this.request = request }
        val envelopeRequest = EventsEnvelope().apply { this.body = body }
        // execute() runs synchronously and blocks the calling thread until a reply arrives or an
        // I/O error is thrown.
        val response = api.getEvents(envelopeRequest).execute()
        // A non-success reply, e.g. code 500, throws IOException with a message such as "HTTP 500"
        // followed by the server's status message.
        if (!response.isSuccessful) throw IOException("HTTP " + response.code() + " " + response.message())
        // A false status, e.g. for an expired session, is an error, not an empty result.
        response.body()?.body?.response?.getReturn?.let {
            if (it.status == false) throw ServerErrorException(it.error ?: "Server Error")
        }
        // A missing level anywhere in the reply chain, or a null list, yields an empty list rather
        // than null.
        return response.body()?.body?.response?.getReturn?.eventsObjects ?: emptyList()
    }

}
