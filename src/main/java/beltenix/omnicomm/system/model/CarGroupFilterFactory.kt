/*
 * Base for filters that map a car group to another and expose their argument.
 */
package beltenix.omnicomm.system.model

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.car.CarGroup

abstract class CarGroupFilterFactory<T>(val argument: T) : Factory<CarGroup, CarGroup>
