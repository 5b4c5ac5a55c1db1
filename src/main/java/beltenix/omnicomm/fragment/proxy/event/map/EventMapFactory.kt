/*
 * Chooses the EventMap implementation from request.map; the when has no else, so each Map value
 * needs its own branch here.
 */
package beltenix.omnicomm.fragment.proxy.event.map

import beltenix.omnicomm.fragment.map.factory.Map
import beltenix.omnicomm.fragment.map.factory.MapType
import beltenix.omnicomm.pattern.factory.Factory

internal class EventMapFactory: Factory<MapType, EventMap> {
    override fun get(request: MapType): EventMap = when(request.map) {
        Map.Google -> EventGoogleMap()
        Map.OpenStreet -> EventOpenStreetMap()
        Map.Yandex -> EventYandexMap()
    }
}
