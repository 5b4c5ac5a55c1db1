package beltenix.omnicomm.view.geozone

import beltenix.omnicomm.view.car.CustomAnimator

/**
 * The geozone tree animates its nested lists exactly like the vehicle tree.
 */
typealias CustomAnimatorGeozone = CustomAnimator
