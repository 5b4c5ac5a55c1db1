/*
 * Lets a group or a geozone expose its id and its numeric autocheck id.
 */
package beltenix.omnicomm.system.geozone

interface Unique{
    val id: Id
    val autocheckId: Int
}
