/*
 * Tab strip that styles each tab's view as it is added. It gives the view horizontal margins from
 * R.dimen.statistics_tab_margin and a light sans-serif typeface on its direct TextView children.
 */
package beltenix.omnicomm.view.statistics

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import ru.cydelio.omnicomm.R

class StatisticsTabLayout(
    context: Context,
    attrs: AttributeSet?
) : TabLayout(context, attrs) {

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        // Super must run first so the tab view exists. That view is found at tab.position inside
        // the strip's first child.
        super.addTab(tab, position, setSelected)
        ((getChildAt(0) as ViewGroup).getChildAt(tab.position) as ViewGroup).let { tabViewRoot ->
            val params = tabViewRoot.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(
                context.resources.getDimensionPixelOffset(R.dimen.statistics_tab_margin), 0,
                context.resources.getDimensionPixelOffset(R.dimen.statistics_tab_margin), 0
            )
            (0 until tabViewRoot.childCount)
                .map { tabViewRoot.getChildAt(it) as? TextView }
                .forEach {
                    // Children that are not TextViews map to null and are skipped by the safe
                    // call.
                    it?.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)
                }
        }
    }
}
