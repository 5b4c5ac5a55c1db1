/*
 * Base for filters that map a geozone group to another and expose their argument.
 */
package beltenix.omnicomm.system.model

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.geozone.GeozoneGroup

abstract class GeozoneGroupFilterFactory<T>(val argument: T) : Factory<GeozoneGroup, GeozoneGroup>
