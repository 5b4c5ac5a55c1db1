/*
 * A MapView whose controller can be replaced. Its bounding-box zoom fits the box inside the view
 * minus a border, clamps the result to the view's zoom limits and then backs off half a level.
 */
package beltenix.omnicomm.view.map.open

import android.content.Context
import android.util.AttributeSet
import kotlin.math.max
import kotlin.math.min
import org.osmdroid.api.IMapController
import org.osmdroid.util.BoundingBox
import org.osmdroid.views.MapView

class OpenStreetMapView(context: Context, attrs: AttributeSet?): MapView(context, attrs) {

    private var controller: IMapController? = null

    /**
     * Falls back to the built-in controller until setController supplies one.
     */
    override fun getController(): IMapController = controller ?: super.getController()

    fun setController(controller: IMapController) {
        this.controller = controller
    }

    override fun zoomToBoundingBox(
            boundingBox: BoundingBox,
            animated: Boolean,
            borderSizeInPixels: Int
    ) {
        val suggestedZoom = MapView.getTileSystem().getBoundingBoxZoom(
                boundingBox,
                this.width - borderSizeInPixels * 2,
                this.height - borderSizeInPixels * 2)

        // Double.MIN_VALUE is treated as no usable zoom, so the map is left unchanged.
        if (suggestedZoom == java.lang.Double.MIN_VALUE) return
        // Example with limits 3..19: a suggested 14.2 gives 13.7, a suggested 20 gives 18.5 and a
        // suggested 2 gives 2.5.
        val newZoom = min(
                maxZoomLevel.toDouble(),
                max(suggestedZoom, minZoomLevel)
        ) - 0.5
        val center = boundingBox.centerWithDateLine
        if (animated) {
            getController().animateTo(center, newZoom, 2000L)
        } else {
            getController().setZoom(newZoom)
            getController().setCenter(center)
        }
    }

}
