package beltenix.omnicomm.fragment.map.factory

/**
 * Map provider chosen in the map settings (OmnicommMapSettingsToMapType): Google by default,
 * OpenStreetMap for setting 4, Yandex for setting 6.
 */
enum class Map {
    Google,
    OpenStreet,
    Yandex
}
