/*
 * Reduces a settings object's enabled entries to a MapType. Setting ids 0 to 3 choose a Google map
 * type, and ids 4 and 6 choose the provider. Entries are applied in iteration order, so a later
 * enabled entry overrides an earlier one of the same kind.
 */
package beltenix.omnicomm.fragment.map.factory

import android.content.res.Resources

import com.google.android.gms.maps.GoogleMap

import beltenix.omnicomm.fragment.map.google.MapWrapper
import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.report.settings.Settings

class OmnicommMapSettingsToMapType(private val resources: Resources) : Factory<Settings<MapWrapper>, MapType> {

    override fun get(request: Settings<MapWrapper>): MapType {
        // If no matching entry is enabled, the result is Google with MAP_TYPE_NONE.
        var map: Map = Map.Google
        var type = GoogleMap.MAP_TYPE_NONE
        request.getEnabledSettings().forEach { setting ->
            when (setting.id.toLong()) {
                0L -> type = GoogleMap.MAP_TYPE_NORMAL
                1L -> type = GoogleMap.MAP_TYPE_HYBRID
                2L -> type = GoogleMap.MAP_TYPE_SATELLITE
                3L -> type = GoogleMap.MAP_TYPE_TERRAIN
                4L -> map = Map.OpenStreet
                6L -> map = Map.Yandex
            }
        }
        return MapType(map, type)
    }

}
