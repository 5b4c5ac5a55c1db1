/*
 * Bare RelativeLayout with the two-argument inflation constructor and no added behaviour.
 */
package beltenix.omnicomm.view.statistics

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class StatisticsReportView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs)
