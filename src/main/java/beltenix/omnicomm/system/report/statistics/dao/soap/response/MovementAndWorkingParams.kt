/*
 * Holds the movement and engine figures of one statistics block as Simple XML maps them from the
 * SOAP response. The reader builds the object empty and then fills each property through its
 * setter. Distances and speeds are read as Double and time values as Int. Elements the response
 * leaves out simply keep null, so code reading these values must handle null for every field.
 */
package beltenix.omnicomm.system.report.statistics.dao.soap.response

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * strict = false makes the reader skip any unknown child elements instead of failing. required =
 * false on each element lets it be absent, leaving that property at null. Each property carries
 * the same annotation on both getter and setter, since Simple XML binds method properties as
 * annotated get/set pairs. Because every constructor parameter has a default, Kotlin also emits a
 * no-argument constructor on the JVM, which the reader can use before calling the setters.
 */
@Root(name = "movementAndWorkingParams", strict = false)
class MovementAndWorkingParams(
        @get:Element(name = "mileage", required = false)
        @set:Element(name = "mileage", required = false)
        var mileage: Double? = null,
        @get:Element(name = "mileageAverage", required = false)
        @set:Element(name = "mileageAverage", required = false)
        var mileageAverage: Double? = null,
        @get:Element(name = "mileageSpeeding", required = false)
        @set:Element(name = "mileageSpeeding", required = false)
        var mileageSpeeding: Double? = null,
        @get:Element(name = "speedAverage", required = false)
        @set:Element(name = "speedAverage", required = false)
        var speedAverage: Double? = null,
        @get:Element(name = "speedMax", required = false)
        @set:Element(name = "speedMax", required = false)
        var speedMax: Double? = null,
        @get:Element(name = "movementTimeTotal", required = false)
        @set:Element(name = "movementTimeTotal", required = false)
        var movementTimeTotal: Int? = null,
        @get:Element(name = "movementTime", required = false)
        @set:Element(name = "movementTime", required = false)
        var movementTime: Int? = null,
        @get:Element(name = "engineOperationTime", required = false)
        @set:Element(name = "engineOperationTime", required = false)
        var engineOperationTime: Int? = null,
        @get:Element(name = "engineOperationTimeInMovement", required = false)
        @set:Element(name = "engineOperationTimeInMovement", required = false)
        var engineOperationTimeInMovement: Int? = null,
        @get:Element(name = "engineOperationTimeWithoutMovement", required = false)
        @set:Element(name = "engineOperationTimeWithoutMovement", required = false)
        var engineOperationTimeWithoutMovement: Int? = null,
        @get:Element(name = "engineIdlingTime", required = false)
        @set:Element(name = "engineIdlingTime", required = false)
        var engineIdlingTime: Int? = null,
        @get:Element(name = "engineOperationTimeNormalSpeed", required = false)
        @set:Element(name = "engineOperationTimeNormalSpeed", required = false)
        var engineOperationTimeNormalSpeed: Int? = null,
        @get:Element(name = "engineOperationTimeMaxSpeed", required = false)
        @set:Element(name = "engineOperationTimeMaxSpeed", required = false)
        var engineOperationTimeMaxSpeed: Int? = null,
        @get:Element(name = "engineOffTime", required = false)
        @set:Element(name = "engineOffTime", required = false)
        var engineOffTime: Int? = null
)
