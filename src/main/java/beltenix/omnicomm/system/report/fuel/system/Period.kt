/*
 * Orders two raw bounds so that from is the smaller one and to is the larger one.
 */
package beltenix.omnicomm.system.report.fuel.system

class Period(private val rawFrom: Long, private val rawTo: Long) {

    /**
     * For example, Period(9, 4) gives from 4 and to 9; equal bounds give the same value for both.
     */
    val from: Long
        get() = if (rawFrom > rawTo) rawTo else rawFrom

    val to: Long
        get() = if (rawTo > rawFrom) rawTo else rawFrom
}
