/*
 * Base row view for a car tree, where a component's parent node is the view two levels up.
 */
package beltenix.omnicomm.view.car.tree

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat

abstract class TreeComponent(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs) {

    fun hasParent() = parent?.parent is TreeNode

    /**
     * Call only when hasParent() is true; otherwise the cast or the parent lookup throws.
     */
    fun getParentNode() = parent.parent as TreeNode
}
