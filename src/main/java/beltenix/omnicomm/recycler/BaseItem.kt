/*
 * List entry made of the wrapped value plus a viewType, which the adapter inflates as a layout id.
 */
package beltenix.omnicomm.recycler

interface BaseItem<out T> {

    val item: T

    val viewType: Int
}
