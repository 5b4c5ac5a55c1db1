package beltenix.omnicomm.view.car

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.ceil

/**
 * A TextView whose width shrinks to its longest line. A plain TextView that wraps keeps the full
 * available width, which would push the group counter placed after the name to the far edge.
 */
class WrapWidthTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val layout = layout ?: return
        if (layout.lineCount < 2) return

        var maxLineWidth = 0f
        for (line in 0 until layout.lineCount) {
            maxLineWidth = maxOf(maxLineWidth, layout.getLineWidth(line))
        }
        val width = ceil(maxLineWidth).toInt() + compoundPaddingLeft + compoundPaddingRight
        if (width < measuredWidth) {
            setMeasuredDimension(width, measuredHeight)
        }
    }
}
