/*
 * Walks a composite tree from one root node and calls a single function on every node and leaf.
 * Front order visits each node before its leaves and subtrees, which is pre-order. Reverse order
 * visits the leaves, then the subtrees, then the node itself, which is post-order.
 */
package beltenix.omnicomm.pattern.composite

class RecursiveWrapper<LeafT : Leaf, NodeT : Node<LeafT>>(private val node: NodeT) {

    enum class Direction { Front, Reverse }

    fun traverse(function: (Leaf) -> Unit, direction: Direction) {
        return when (direction) {
            Direction.Front -> traverseFront(node, function)
            Direction.Reverse -> traverseReverse(node, function)
        }
    }

    private fun traverseFront(parentNode: Node<LeafT>, function: (Leaf) -> Unit) {
        function(parentNode)
        parentNode.leafs.forEach(function)
        // In both orders a node's direct leaves are always visited before its child nodes are
        // descended.
        parentNode.nodes.forEach { node -> traverseFront(node) { info -> function(info) } }
    }

    private fun traverseReverse(parentNode: Node<LeafT>, function: (Leaf) -> Unit) {
        parentNode.leafs.forEach(function)
        parentNode.nodes.forEach { node -> traverseReverse(node) { info -> function(info) } }
        function(parentNode)
    }
}
