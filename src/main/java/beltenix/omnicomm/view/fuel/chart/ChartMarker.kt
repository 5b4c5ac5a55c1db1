package beltenix.omnicomm.view.fuel.chart

import android.content.Context

import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.utils.MPPointF

/**
 * The chart's own marker: the layout (a dot) drawn centred on the highlighted point. The details
 * of the point are shown separately by FuelMarkerView.
 */
class ChartMarker(context: Context?, layoutResource: Int) : MarkerView(context, layoutResource) {

    override fun getOffset(): MPPointF = MPPointF(-(width / 2f), -(height / 2f))
}
