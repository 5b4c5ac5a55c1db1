/*
 * Exposes a single callback that takes a non-null value of type T.
 */
package beltenix.omnicomm.recycler.decorator.click

interface ValueClick<T : Any> {

    val valueClick: (T) -> Unit
}
