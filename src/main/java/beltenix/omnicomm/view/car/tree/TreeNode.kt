/*
 * Tree node view that exposes its children and can visit its whole subtree.
 */
package beltenix.omnicomm.view.car.tree

import android.content.Context
import android.util.AttributeSet

abstract class TreeNode(context: Context, attrs: AttributeSet?) : TreeComponent(context, attrs) {

    enum class Direction {
        Front, Reverse
    }

    abstract val children: Collection<TreeComponent>

    abstract fun setExpanded(isExpanded: Boolean)

    /**
     * Front visits each node before its contents, and Reverse visits it after them. At every level
     * all leaf children come before child nodes, whatever their order in children. For root R with
     * children [N1, L1], where N1 holds [L2], Front gives R, L1, N1, L2 and Reverse gives L1, L2,
     * N1, R. Children that are neither TreeLeaf nor TreeNode are skipped.
     */
    fun traverse(function: (TreeComponent) -> Unit, direction: Direction) {
        when (direction) {
            Direction.Front -> traverseFront(this, function)
            Direction.Reverse -> traverseReverse(this, function)
        }
    }

    private fun traverseFront(parentTreeNode: TreeNode, function: (TreeComponent) -> Unit) {
        function(parentTreeNode)
        val children = parentTreeNode.children
        children.filterIsInstance<TreeLeaf>().forEach(function)
        children.filterIsInstance<TreeNode>().forEach {
            traverseFront(it, function)
        }
    }

    private fun traverseReverse(parentTreeNode: TreeNode, function: (TreeComponent) -> Unit) {
        val children = parentTreeNode.children
        children.filterIsInstance<TreeLeaf>().forEach(function)
        children.filterIsInstance<TreeNode>().forEach {
            traverseReverse(it, function)
        }
        function(parentTreeNode)
    }
}
