/*
 * Tree component with no children; traversal passes it straight to the callback.
 */
package beltenix.omnicomm.view.car.tree

import android.content.Context
import android.util.AttributeSet

open class TreeLeaf(context: Context, attrs: AttributeSet?) : TreeComponent(context, attrs)
