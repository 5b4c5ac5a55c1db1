/*
 * Marker for a component with no children, as opposed to a Composite.
 */
package beltenix.omnicomm.pattern.view.composite

interface Leaf<out T> : Component<T>
