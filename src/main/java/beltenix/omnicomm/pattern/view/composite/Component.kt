/*
 * Wraps a single value exposed as component, and is covariant in that value's type.
 */
package beltenix.omnicomm.pattern.view.composite

interface Component<out T> {

    val component: T
}
