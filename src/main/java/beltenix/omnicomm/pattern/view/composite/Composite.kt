/*
 * A component that also holds children of the same type, with add, remove, a membership test and a
 * count.
 */
package beltenix.omnicomm.pattern.view.composite

interface Composite<T> : Component<T> {

    fun add(component: Component<T>)

    fun remove(component: Component<T>)

    fun contains(component: Component<T>): Boolean

    fun getCount(): Number
}
