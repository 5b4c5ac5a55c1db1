/*
 * Keeps the events whose icon equals the icon the factory maps from the icon of some enabled
 * setting.
 */
package beltenix.omnicomm.fragment.track

import java.util.concurrent.CopyOnWriteArraySet

import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.report.events.Event
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.system.report.track.Track

class FilterEventsBySettings(private var factory: Factory<in Icon, Icon>) {

    fun get(collection: Collection<Event>, settings: Settings<Track>): Set<Event> {
        val result = CopyOnWriteArraySet<Event>()
        collection.forEach{
            event ->
            settings.getEnabledSettings().forEach {
                setting ->
                if (factory.get(setting.icon) == event.icon){
                    result.add(event)
                }
            }
        }
        return result
    }
}
