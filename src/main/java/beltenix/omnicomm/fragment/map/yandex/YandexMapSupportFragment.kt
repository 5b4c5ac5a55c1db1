package beltenix.omnicomm.fragment.map.yandex

import beltenix.omnicomm.fragment.proxy.event.map.MapYandexMapFragment

/**
 * The report and track maps host the same Yandex map fragment as the event map.
 */
typealias YandexMapSupportFragment = MapYandexMapFragment
