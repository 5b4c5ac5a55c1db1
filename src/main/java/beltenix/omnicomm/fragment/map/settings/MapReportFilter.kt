/*
 * Turns map markers into MarkerIcon values for display. In notification mode, each marker gets a
 * car icon. That icon is chosen from the stored car icon id and from whether the marker's speed is
 * positive. Otherwise, each marker is tested against every enabled setting using predicates built
 * by the injected factory. The result may fall back to selfMarker. filter reads the mutable
 * settings and selfMarker fields at call time, so callers assign them before calling it.
 */
package beltenix.omnicomm.fragment.map.settings

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.map.google.MarkerIcon
import beltenix.omnicomm.fragment.monitoring.icon.factory.CarIconsFactory
import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.settings.Setting
import beltenix.omnicomm.system.report.settings.Settings

class MapReportFilter(
        private val filterFactory: Factory<Setting, (Marker) -> Boolean>) {

    var selfMarker: MarkerIcon? = null
    var settings: Settings<Marker> = Settings(emptySet())

    /**
     * isNotification takes precedence over isMyLocationButtonEnabled, and only the final branch
     * can fall back to the self marker.
     */
    fun filter(collection: Collection<Marker>, preferencesRepositoryImpl: PreferencesRepositoryImpl, isNotification: Boolean, isMyLocationButtonEnabled: Boolean = false): Collection<MarkerIcon> {
        return when {
            isNotification -> getMarkersForNotification(collection, preferencesRepositoryImpl)
            isMyLocationButtonEnabled -> getMarkers(filterBySettings(collection))
            else -> getMarkersWithSelf(filterBySettings(collection))
        }
    }

    /**
     * Возвращает текущий маркер если список [markers] пустой,
     * или все маркеры списка.
     */
    private fun getMarkersWithSelf(markers: Collection<MarkerIcon>): List<MarkerIcon> {
        return when {
            // Example: if no source fits any enabled setting and selfMarker is set, the result is
            // a one-element list holding selfMarker. If selfMarker is null, an empty list is
            // returned.
            markers.isEmpty() && selfMarker != null -> listOf(selfMarker as MarkerIcon)
            else -> getMarkers(markers)
        }
    }

    /**
     * Возвращает все маркеры в виде списка.
     */
    private fun getMarkers(markers: Collection<MarkerIcon>): List<MarkerIcon> {
        return markers.toList()
    }

    /**
     * Возвращает маркеры по настройкам фильтрации.
     */
    private fun filterBySettings(sources: Collection<Marker>): Collection<MarkerIcon> {
        // Results are collected in a HashSet, so duplicates are removed according to MarkerIcon
        // equality and the output order does not follow the input order.
        val filtered = HashSet<MarkerIcon>()
        val enabledSettings = settings.getEnabledSettings()
        sources.forEach { source ->
            val settings = enabledSettings.filter { isMarkerFitsSetting(it, source) }
            // A marker that fits several enabled settings is added once for each matching setting,
            // each time with that setting's icon.
            settings.forEach {
                filtered.add(MarkerIcon(source, it.icon))
            }
        }
        return filtered
    }

    /**
     * Возвращает маркеры для уведомлений с оранжевой
     * или синей иконкой машины в зависимости от того,
     * движется ли машина.
     */
    private fun getMarkersForNotification(sources: Collection<Marker>, preferencesRepositoryImpl: PreferencesRepositoryImpl): Collection<MarkerIcon> {
        return sources.map {
            // A null speed counts as 0.0, so the flag passed is true only for a strictly positive
            // speed.
            MarkerIcon(it,
                    Icon(CarIconsFactory().getOrangeOrBlueIconCarByIconIdFromMonitoring(
                            preferencesRepositoryImpl.getCarIconId(it.id.toLong()), (it.speed?.toDouble() ?: 0.0) > 0.0)))
        }
    }

    /**
     * Возвращает true, если маркер соответствует настройке фильтрации.
     */
    private fun isMarkerFitsSetting(setting: Setting, marker: Marker): Boolean {
        // A predicate is built from the setting and applied at once; this runs for every marker
        // and setting pair.
        return filterFactory.get(setting)(marker)
    }
}
