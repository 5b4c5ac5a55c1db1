/*
 * Tree node that exposes its direct leaves and its direct child nodes separately, and is itself a
 * Leaf.
 */
package beltenix.omnicomm.pattern.composite

interface Node<out T : Leaf> : Leaf {

    val leafs: Collection<T>

    val nodes: Collection<Node<T>>
}
