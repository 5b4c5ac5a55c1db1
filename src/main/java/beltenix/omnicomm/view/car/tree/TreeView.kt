/*
 * Frame layout that hosts a tree of views; subclasses keep its top node in rootNode, which starts
 * as null.
 */
package beltenix.omnicomm.view.car.tree

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class TreeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    protected var rootNode: TreeNode? = null
}
