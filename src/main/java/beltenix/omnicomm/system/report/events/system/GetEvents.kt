/*
 * Loads events for a time range and an optional object id. It injects the events DAO on each call
 * from the session route's base URL. It keeps only events whose type is in the inclusive filter,
 * groups them by object id and passes the map to the callback. Route or DAO failures go to the
 * exception handler, and the callback is skipped.
 */
package beltenix.omnicomm.system.report.events.system

import javax.inject.Inject

import beltenix.omnicomm.ioc.dagger2.injector.event.GetEventsInjector
import beltenix.omnicomm.ioc.dagger2.module.event.GetEventsModule
import beltenix.omnicomm.system.AuthorizedSystem
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.report.events.dao.EventsDAO
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObject
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent
import beltenix.omnicomm.system.service.route.Route
import beltenix.omnicomm.system.service.route.RouteToBaseUrl
import beltenix.omnicomm.system.service.session.Session

import okhttp3.HttpUrl

class GetEvents(private val exceptionHandler: ExceptionHandler)
    : AuthorizedSystem<GetEventsParam>(exceptionHandler) {

    @Inject
    lateinit var eventsDAO: EventsDAO

    override fun call(param: GetEventsParam, session: Session) {
        if (!inject(session.route)) return
        val resultMap: HashMap<Long, ArrayList<EventsObjectEvent>>
        try {
            val collection = eventsDAO.getEvents(session.sessionId, param.timeRange, param.objectId, null)
            resultMap = prepareEvents(collection, param.inclusiveTypeFilter)
        } catch (exception: Exception) {
            exceptionHandler.handle(exception)
            return
        }
        param.callback(resultMap)
    }

    private fun prepareEvents(collection: Collection<EventsObject>, filter: Set<Int>)
            : HashMap<Long, ArrayList<EventsObjectEvent>> {

        val resultMap = HashMap<Long, ArrayList<EventsObjectEvent>>()

        collection.forEach {
            // Objects repeating an id already in the map append to its list. For example, id 5
            // with types 1 and 2, then id 5 with type 3, under the filter {1, 3}, gives 5 → [type
            // 1, type 3].
            if (resultMap.containsKey(it.id)) {
                val list = resultMap[it.id]!!
                it.events?.forEach { event ->
                    if (filter.contains(event.type)) {
                        // Each kept event is tagged with the id of the object it came from, which
                        // changes the event itself.
                        event.vehicleId = it.id
                        list.add(event)
                    }
                }
            } else {
                val list = ArrayList<EventsObjectEvent>()
                it.events?.forEach { event ->
                    if (filter.contains(event.type)) {
                        event.vehicleId = it.id
                        list.add(event)
                    }
                }
                // Objects with null events or no matching types are left out, so the map never
                // holds an empty list. An empty filter gives an empty map.
                if (list.isNotEmpty()) {
                    resultMap[it.id] = list
                }
            }
        }

        return resultMap
    }

    /**
     * Returns false after reporting the error, so call() stops before reading the uninjected DAO.
     */
    private fun inject(route: Route): Boolean {
        val baseUrl: HttpUrl
        try {
            baseUrl = RouteToBaseUrl.getHttpUrl(route)
        } catch (exception: Exception) {
            exceptionHandler.handle(exception)
            return false
        }
        val module = GetEventsModule(baseUrl)
        val injector = GetEventsInjector(module)
        injector.inject(this)
        return true
    }
}
