/*
 * Decorates another holder with a collapse and expand animation of a child view. After each bind,
 * a posted task measures the child's natural height. A value click then animates the child's
 * layout height between zero and that height. setExpandableParams must run before the first bind
 * or click, because both use the lateinit views.
 */
package beltenix.omnicomm.recycler.decorator

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.BaseItem
import beltenix.omnicomm.recycler.decorator.click.ValueClick

class ExpandAnimationHolder<T : Any, Item : BaseItem<T>, Holder : BaseHolder<T, Item>>(private val holder: Holder) : BaseHolder<T, Item>(holder.itemView), ValueClick<T> {

    private lateinit var master: View
    private lateinit var slave: View
    private var slaveMaxHeight: Int = 0

    /**
     * Posting queues the animation behind the measuring task that bind posted, so the height
     * recorded by that task is the one used.
     */
    override val valueClick: (T) -> Unit
        get() = { slave.post { animate(slave, slaveMaxHeight) } }

    fun setExpandableParams(masterId: Int, slaveId: Int) {
        master = itemView.findViewById(masterId)
        slave = itemView.findViewById(slaveId)
    }

    override fun bind(item: Item) {

        holder.bind(item)

        slave.post {
            // UNSPECIFIED specs let the slave report its full content height, whatever its current
            // layout height is, even zero.
            slave.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            slaveMaxHeight = slave.measuredHeight
        }
    }

    private fun animate(view: View, maxHeight: Int, interpolator: Interpolator = LinearInterpolator(), duration: Long = 225L) {

        // Zero laid-out height counts as collapsed, so it opens to maxHeight; any other height
        // collapses to zero.
        val (start, end) = if (view.height == 0)
            Pair(0, maxHeight) else Pair(maxHeight, 0)

        ValueAnimator.ofInt(start, end).apply {

            addUpdateListener { update(view, it.animatedValue as Int) }
            this.interpolator = interpolator
            this.duration = duration

        }.start()
    }

    private fun update(v: View, h: Int) {
        v.layoutParams.let {
            it.height = h
            v.layoutParams = it
        }
    }
}
