/*
 * Hosts a horizontally scrolling time bar that finds a TimePeriodView and a TimeInfoView among its
 * descendants by id. create wires their callbacks from a TimeBarListener, and setTimeRange
 * refreshes the info view. Each measure pass resizes both children, the period view to zero width
 * and the info view to the width the parent offers.
 */
package beltenix.omnicomm.view.time.timebar

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.HorizontalScrollView

import androidx.core.view.GestureDetectorCompat

import beltenix.omnicomm.activity.report.TimeBarListener
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.view.time.timeinfo.TimeInfoView
import beltenix.omnicomm.view.time.timeperiod.TimePeriodView

import ru.cydelio.omnicomm.R

class TimeBarView(
    context: Context, attrs: AttributeSet?
) : HorizontalScrollView(context, attrs) {

    private var gestureDetector: GestureDetectorCompat? = null

    private var viewWidth = 0

    private var alreadySwiped = true

    fun create(timeBarListener: TimeBarListener) {
        // Turns off the overscroll effect at both ends of the scroll.
        overScrollMode = OVER_SCROLL_NEVER

        findViewById<TimePeriodView>(R.id.time_period)
            .create(timeBarListener.onTimeRangeChange)

        findViewById<TimeInfoView>(R.id.time_info).create(
            timeBarListener.onTimeBarStartClick,
            timeBarListener.onTimeBarEndClick
        )
    }

    fun setTimeRange(timeRange: TimeRange) {
        // Posting queues the text update to run later on the UI thread instead of inside the
        // caller.
        post {
            findViewById<TimeInfoView>(R.id.time_info).updateView(timeRange)
        }
    }

    fun setCalendarListener(onCalendarClick: () -> Unit) {
        findViewById<TimeInfoView>(R.id.time_info).setCalendarListener(onCalendarClick)
    }

    fun destroy() {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Runs after super so the scroll view's own measuring is done first; an AT_MOST 1080 spec
        // gives the info view a width of 1080.
        resizeChildren(MeasureSpec.getSize(widthMeasureSpec))
    }

    private fun resizeChildren(desiredWidth: Int) {
        val timePeriodView = findViewById<TimePeriodView>(R.id.time_period)
        timePeriodView.setWidth(0)

        val timeInfoView = findViewById<TimeInfoView>(R.id.time_info)
        timeInfoView.setWidth(desiredWidth)
    }

    private fun View.setWidth(desiredWidth: Int) {
        val params = layoutParams
        params.width = desiredWidth
        // Assigning layoutParams again is what applies the changed width.
        layoutParams = params
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev?.actionMasked
        gestureDetector?.onTouchEvent(ev)
        // Up and cancel are consumed here and never reach HorizontalScrollView, so its own release
        // handling is skipped for them.
        return when (action) {
            MotionEvent.ACTION_UP -> {
                resetScrollToClosestPosition()
                true
            }
            MotionEvent.ACTION_CANCEL -> {
                true
            }
            else -> super.onTouchEvent(ev)
        }
    }

    fun scrollTo(direction: Int, isSwiped: Boolean) {}

    private fun resetScrollToClosestPosition() {}
}
